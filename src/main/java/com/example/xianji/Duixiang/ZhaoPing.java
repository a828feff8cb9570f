/*
 * Carries one job record of eight fields, with id and the text fields as Strings and education and
 * salary as ints, set and read through plain accessors that validate, convert or reshape nothing.
 */
package com.example.xianji.Duixiang;

public class ZhaoPing {
    private String id;
	
	/**
	 * Held as a bare int that stays 0 until set; no range or mapping is applied here.
	 */
	private int job_education;
   
	private int job_salary;
   
	private String job_title;
   
	private String com_name;
  
	private  String privonce;
    
	private  String city;
	
	/**
	 * Kept as the raw String given to the setter; nothing here parses it as a date.
	 */
	private  String created_at;
    public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getJob_education() {
		return job_education;
	}
	public void setJob_education(int job_education) {
		this.job_education = job_education;
	}
	public int getJob_salary() {
		return job_salary;
	}
	public void setJob_salary(int job_salary) {
		this.job_salary = job_salary;
	}
	public String getJob_title() {
		return job_title;
	}
	public void setJob_title(String job_title) {
		this.job_title = job_title;
	}
	public String getCom_name() {
		return com_name;
	}
	public void setCom_name(String com_name) {
		this.com_name = com_name;
	}
	public String getPrivonce() {
		return privonce;
	}
	public void setPrivonce(String privonce) {
		this.privonce = privonce;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
  
}
