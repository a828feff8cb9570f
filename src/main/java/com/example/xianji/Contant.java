/*
 * Holds the app's server addresses as static strings: two bases, path and img, and endpoint
 * addresses formed by appending a route to one of them. Callers read a field and choose the HTTP
 * method and body themselves; nothing here sends a request. All values are fixed when the class is
 * first initialized, which is also when the xianji.server system property is read.
 */
package com.example.xianji;

/**
 * Every field is public, static and not final, so any class may reassign one at run time. The
 * derived strings are concatenated once during class initialization, so assigning a new value to
 * path later leaves register, login and every other derived field on the old server.
 */
public class Contant {

    //接口地址
    public static String path1 = "http://192.168.0.32";
    //系统属性 xianji.server 可把接口和图片地址指向别的服务器
    public static String path = System.getProperty("xianji.server", "http://app.demo-portal.example");
    /**
     * img reads the same property as path. Setting xianji.server sends both API routes and image
     * prefixes to one server, while leaving it unset keeps the two separate defaults. With the
     * property set to S, register becomes S + "/register" and lunbo becomes S + "/banner/".
     */
    public static String img = System.getProperty("xianji.server", "http://img.demo-portal.example");

    /**
     * replay_touxiang, lunbo and chakan_renzheng end in a slash, so a bare file name appended to
     * them gives a complete address. replay_touxiang and chakan_renzheng hang off path, and lunbo
     * hangs off img.
     */
    public static String replay_touxiang = path + "/avatar/";
    public static String lunbo = img + "/banner/";
    public static String chakan_renzheng = path + "/data/";
    /**
     * news_tupian is img plus one slash, so a relative path appended to it should not begin with a
     * slash, or the result contains a doubled one.
     */
    public static String news_tupian = img + "/";
    //注册
    public static String register = path+"/register";
    //图形验证码的地址
    public static String tuxing_yanzheng=path + "/check/verify?mobile=";
    //短信验证码
    public static String message_yanzheng=path+"/check/mobile-code";
    //密码登陆的地址
    public static String login=path+"/login";
    //个人信息地址
    public static String info = path+"/manager/user-info";
    //意见反馈
    public static String yijian = path+"/recommend";
    //用户信息修改
    public static String yonghu_infor = path+"/manager/basic/user-info";
    //修改手机号
    public static String change_phone = path+"/manager/basic/mobile-edit";
    //修改除手机号外的其他信息
    public static String save_info = path+"/manager/basic/info";
    /**
     * Like the rest, forget_password is only an address. Main_Change_phone_numberActivity, for
     * example, posts a JSON body to change_phone through Volley but form fields to
     * message_yanzheng through xUtils, so the body format must match what each endpoint receives
     * before a field is reused elsewhere.
     */
    public static String forget_password = path+"/password/repass";
    public static String renzheng = path+"/manager/basic/cert";
    public static String huoqu_renzheng = path+"/manager/basic/user-cert";
    public static String delect_renzheng = path+"/manager/basic/delete-cert";
    /**
     * message_login, like login, is a plain route with no query. tuxing_yanzheng instead ends in
     * "?mobile=", so the caller appends the number, URL-encoded if it can hold reserved
     * characters.
     */
    public static String message_login = path + "/autologin";
    public static String change_password = path+"/manager/basic/reset";
    public static String photo = path+"/manager/basic/upload";
    //简名榜列表获取的地址
    public static String junming_liebiao = path+"/convert/list";
    public static String junming_details = path+"/convert/detail";
    public static String junming_liuyan = path+"/convert/create";
    //服务列表地址
    public static String fuwu_liebiao = path+"/service/list";
    public static String fuwu_details = path+"/service/detail";
    public static String fuwu_liuyan = path+"/manager/msg/write";
    public static String fuwu_pingjia = path+"/manager/service-reply";
    //收藏列表
    public static String collection = path+"/manager/personal/favorites";
    //查看更多评价
    public static String pingjia_more = path+"/service/comment-page";
    //需求列表
    public static String xuqiu_liebiao = path+"/require/list";
    public static String xuqiu_details = path+"/require/detail";
    public static String xuqiu_tiwen = path+"/require/query";
    //项目对接申请
    public static String shenqing_duijie = path+"/require/tender";
    //企业列表
    public static String qiye_liebiao = path+"/company/list";
    //企业详情
    public static String gongsi_detais = path+"/company/detail";
    //获取电话
    public static String huoqu_phone = path+"/manager/skill/click-show-mobile";
    //找服务
    public static String skill = path+"/achieve/list";
    public static String skill_details = path+"/achieve/detail";
    public static String skill_zixun = path+"/achieve/create";
    //简历信息获取
    public static String get_up_load = path+"/achieve/info";
    //发布简历
    public static String up_load = path+"/achieve/upload";
    //招聘
    public static String zhaoping = path+"/zhaopin/list";
    //职位详情
    public static String zhiwei_xiangqing = path+"/zhaopin/detail";
    //个人服务一级分类获取
    public static String yiji_fenlei = path+"/manager/demand/index";
    //个人服务二级分类获取
    public static String erji_fenlei = path+"/manager/demand/category";
    //提交需求
    public static String tijiao_xuqiu = path+"/manager/demand/create";
    //首页列表
    public static String home = path + "/home";
    //首页行业新闻列表
    public static String news = path + "/news/list";
    /**
     * news_details is built from path while news_tupian is built from img, so with xianji.server
     * unset the two point at different hosts.
     */
    public static String news_details = path + "/news/detail";
    //项目对接列表
    public static String my_duijie = path + "/manager/personal/tender";
    public static String duijie_xiangqing = path+"/manager/personal/tender-demand";
    //取消对接
    public static String quxiao_duijie = path+"/manager/tender/negdte";
    //我的关注
    public static String my_collection = path+"/manager/personal/my-favorites";
    //删除收藏
    public static String delect_collection = path+"/manager/personal/unfavorites";
    //获取个人服务分类
    public static String geren_fuwu_fenlei = path+"/manager/skill/category";
    //发送个人服务
    public static String geren_fuwu_send = path+"/manager/skill/create-case";
    //地区列表
    public static String place = path+"/require/areajson";
    //企业入驻
    public static String qiye_ruzhu = path+"/company/create";
    //我的服务列表
    public static String my_fuwu = path+"/manager/skill/case";
    //获取服务的信息
    public static String get_service = path+"/manager/skill/editcases";
    //提交更改的服务
    public static String tijiao_service = path+"/manager/skill/edit-case";
    //发布的需求
    public static String my_xuqiu = path+"/manager/personal/demand";
    //需求对接列表
    public static String my_xuqiu_details = path+"/manager/demand/tender";
    //修改成不可以对接
    public static String invisiblity = path+"/manager/personal/negdte";
    //回复对接
    public static String huifu_duijie = path+"/manager/tender/renegdte";
    //获取企业行业分类
    public static  String qiye_hangye_fenlei = path+"/company/category";
    //获取企业新闻的列表
    public static String qiye_news = path+"/manager/news/index";
    //获取企业新闻的分类
    public static String news_fenlei = path+"/manager/news/category";
    //发布企业新闻
    public static String send_news = path+"/manager/news/create";
    //发布企业的详情
    public static String qiye_news_details = path + "/company/news-detail";
    //站内信息
    public static String zhannei_xin = path +"/manager/msg/notifi";
    //站内信息详情
    public static String zhannei_detail = path +"/manager/msg/notifi-detail";
    //我的提问列表
    public static String my_tiwen = path+"/manager/demand/query";
    //我的提问详情
    public static String tiwen_details = path+"/manager/demand/query-details";
    //雇佣专家的接口
    public static String expert_xuqiu = path+"/require/expert";
    //项目发布前的二级分类
    public static String xuqiu_fenlei = path+"/require/category";  //项目发布前的
    //个人服务发布前的二级分类列表
    public static String fuwu_fenlei = path+"/service/category";  //个人服务发布前的
    //接受提问列表
    public static String my_receive_tiwen = path+"/manager/demand/answer";
    //接受提问的详情
    public static String receive_tiwen_details = path+"/manager/demand/answer-details";
    //提交我的问题
    public static String sumbit_my_question = path+"/manager/demand/query-answer";
    //我的留言的列表
    public static String my_liuyan = path+"/manager/msg/index";
    //我的留言的详情
    public static String my_liuyan_detail = path+"/manager/msg/msg-detail";
    //获取资质
    public static String zizhi = path+"/manager/basic/user-qualifica";
    //提交资质
    public static String tijiao_zizhi = path+"/manager/basic/qualifica";

}
