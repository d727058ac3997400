/*
 * Collects the server endpoint addresses as string constants, each one other than baseUrl built by
 * appending a relative path to it; baseUrl ends with a slash, so no suffix starts with one.
 * Because every field is a static final String formed only from constants, Java treats each as a
 * compile-time constant and copies its value into the classes that read it. A change to baseUrl or
 * to any path therefore takes effect only after those reading classes are recompiled too.
 */
package com.fensavik.localloop.config;

/**
 * Has only static constants and no methods, so nothing here needs an instance or any order of
 * calls.
 */
public class NetConfig {
    /**
     * 基本路径
     */

    public static final String baseUrl = "https://m.service.example/LocalSocial/";
    /**
     * 上传、下载路径
     */
    public final static String upLoadUrl = baseUrl + "video/upload";
    /**
     * Shares the same prefix as the upload address above, so both move together whenever baseUrl
     * changes.
     */
    public final static String downLoadUrl = baseUrl + "apk/download";
    /**
     * 视频、标题路径
     */
    public final static String titleUrl = baseUrl + "menu/getlist";//分区标题
    public final static String videoUrl = baseUrl + "video/getlist";//视频列表
    public final static String SEND_VIDEO_INFO = baseUrl + "aliyuncs/subSystemTemplateJobFlow";//转码
    /**
     * The list, delete, detail and add addresses for user messages all sit under one UserMessages
     * prefix, apart from the SystemMessages paths below.
     */
    public static final String usermsglist = baseUrl + "UserMessages/getMelist";//个人消息列表
    public static final String usermsgdeleteurl = baseUrl + "UserMessages/deleteInfo";//个人消息删除
    public static final String usermsgdetailurl = baseUrl + "UserMessages/getMelistInfo";//个人消息详情
    public static final String addusermsgurl = baseUrl + "UserMessages/add";//个人消息添加
    public static final String msgList = baseUrl + "SystemMessages/getlist";//系统消息列表
    public static final String deletemsgurl = baseUrl + "SystemMessages/deleteMessage";//系统消息删除
    public static final String CollectUrl = baseUrl + "video/collect";//视频收藏
    public static final String advertUrl = baseUrl + "advert/getlist";//获取广告视频列表
    /**
     * Unlike its neighbours it ends in an open query parameter, so a caller appends the advert id
     * directly: adDetailUrl + 42 yields the page for id 42 with no extra separator.
     */
    public static final String adDetailUrl = baseUrl + "show.jsp?advertId=";//获取广告详情h5页面
    public static final String videoDetailUrl = baseUrl + "video/getone";//视屏详情
    public static final String payUrl = baseUrl + "topup/toTopup";//支付宝支付
    public static final String wechatpayUrl = baseUrl + "wxpay/toTopup";//微信支付
    public static final String rechargeRecordUrl = baseUrl + "topup/getlist";//充值记录
    public static final String feedbackcurl = baseUrl + "UserFeedback/add";//意见反馈
    public static final String privacyUpUrl = baseUrl + "video/uploadP";//私密视频上传
    public static final String musicList = baseUrl + "music/getlist";//音乐列表
    public static final String musicType = baseUrl + "mType/getlist";//音乐列表类型
    /**
     * Resolves to exactly the same address as musicList, so a request here differs from a music
     * list request only by what it sends.
     */
    public static final String searchmusicurl = baseUrl + "music/getlist";//搜索音乐
    public static final String weatherUrl = baseUrl + "address/a-to-f";//获取地区天气
    public static final String addvoteurl = baseUrl + "VoteRecord/add";//增加投票次数
    public static final String usermsgtypeurl = baseUrl + "UserMessages/upMessageType";//更新消息中心消息标记
    public static final String reportUrl = baseUrl + "video/report";//视屏举报
    public static final String thumbUrl = baseUrl + "video/thumb";//视屏点赞
    public static final String giftListUrl = baseUrl + "gift/getlist";//礼物列表
    public static final String shareurl = baseUrl + "InviteInfo/gethtml";//分享地址
    public static final String yqrmxurl = baseUrl + "InviteInfo/getlist";//已邀请信息
    public static final String tixianurl = baseUrl + "drawal/InviteDrawal";//邀请提现
    public static final String pushVideoUrl = baseUrl + "video/push";//上传视频发布视屏
    public static final String giftcurl = baseUrl + "reward/getlists";//视屏礼物
    public static final String rewordUrl = baseUrl + "reward/toReward";//打赏
    public static final String rewordRecordUrl = baseUrl + "reward/getlist";//打赏记录
    public static final String beUrl = baseUrl + "drawal/toDrawal";//提现
    /**
     * Identical to beUrl; both names reach the same path, so editing one without the other splits
     * their call sites between two addresses.
     */
    public static final String depositUrl = baseUrl + "drawal/toDrawal";//提现
    public static final String voteinfourl = baseUrl + "VoteInfo/getlist";//观点信息列表
    public static final String setUrl = baseUrl + "customer/addArea";//设置地区
    public static final String loginUrl = baseUrl + "customer/login";
    public static final String yzCodeUrl = baseUrl + "customer/registerCode";
    public static final String registerUrl = baseUrl + "customer/register";
    /**
     * 修改手机号路径
     */
    public static final String yzChangeUrl = baseUrl + "customer/findPhoneCode"; //修改手机号验证码
    public static final String changePhoneUrl = baseUrl + "customer/findPhone";//修改手机绑定

    /**
     * 修改昵称路径
     */
    public static final String changeNickNameUrl = baseUrl + "customer/addName";

    /**
     * 修改用户个人信息路径
     */
    public static final String updateUserUrl = baseUrl + "customer/addInfo";

    /**
     * 忘记密码路径
     */
    public static final String yzCodeForgetUrl = baseUrl + "customer/findWordCode";//忘记密码验证码
    public static final String findPwdUrl = baseUrl + "customer/findWord";//找回密码

    /**
     * 通过用户Id获取用户信息路径
     */
    public static final String getListUserInfoUrl = baseUrl + "customer/getlist";

    /**
     * 获取用户个人信息所有数据路径
     */
    public static final String getUserInfoUrl = baseUrl + "customer/getone";
    /**
     * 关注与视屏路径
     */
    public static final String focusUrl = baseUrl + "customer/focus"; //关注和取消关注
    /**
     * Same path as focusUrl above; changing one constant leaves the other pointing at the old
     * path.
     */
    public static final String attentionAndCancelUrl = baseUrl + "customer/focus";//关注和取消
    /**
     * Points to the same path as getListUserInfoUrl below, not to the focus list, which is
     * getAttentionListUrl.
     */
    public static final String attentionUrl = baseUrl + "customer/getlist";
    public static final String getAttentionListUrl = baseUrl + "customer/focuslist";//关注列表
    public static final String isFocusUrl = baseUrl + "customer/isfocus";//是否关注该用户
    public static final String commentUrl = baseUrl + "video/comment";//评论
    public static final String deleteCommentUrl = baseUrl + "video/dcomment";//删除评论
    public static final String isCollectUrl = baseUrl + "video/isThumbCollect";//是否收藏视屏
    public static final String isThumbUrl = baseUrl + "video/isthumb";//是否点赞
    public static final String deleteVideoUrl = baseUrl + "video/delete";//删除视频
    /**
     * The only path here with three segments after baseUrl; every other one has one or two.
     */
    public static final String numUrl = baseUrl + "personal/all/info";
    public static final String integralUrl = baseUrl + "integral/getlist";//积分
    public static final String myGiftListUrl = baseUrl + "mygift/getlist";//我的送出页面列表
}
