/*
 * Maps an Android application package name to the drawable resource ID of its icon, through one
 * lookup in the companion object that needs no instance of the sealed class. Callers pass the raw
 * package string and get back an Int they can use wherever a drawable resource is expected. Any
 * string that is not in the table, including an empty one, yields the generic default drawable.
 */
package com.obvivan.agent.compose.chat2.data

import com.obvivan.agent.R

/**
 * The constructor stores its type string as a read-only property, but the lookup below reads only
 * its own argument and never this property. The icon therefore depends only on what the caller
 * passes in.
 */
sealed class ActionSourceType(val type: String) {
    /**
     * Because the lookup sits in the companion, callers can write ActionSourceType.toDataType(pkg)
     * directly, without building any instance.
     */
    companion object {
        // 按应用包名返回对应的资源 ID，未匹配的包名返回默认资源
        fun toDataType(type: String): Int {
            // The when compares with String equality, so matching is exact and case-sensitive. An
            // entry spelled with an upper-case letter will not match its lower-case form, and a
            // trailing space or any suffix also falls through to else. Comma-separated conditions
            // let several package names share one drawable, and two separate branches here return
            // the same drawable, so the mapping is many-to-one. For example, passing
            // com.example.app matches no branch and returns R.drawable.ic_app_default.
            return when (type) {
                "com.phoenix.read" -> R.drawable.ic_app_com_phoenix_read
                "com.dragon.read" -> R.drawable.ic_app_com_dragon_read//番茄小说
                "com.kuaishou.nebula", "com.smile.gifmaker" -> R.drawable.ic_app_com_kuaishou_nebula//快手
                "com.zhihu.android" -> R.drawable.ic_app_com_zhihu_android//知乎
                "com.taobao.taobao" -> R.drawable.ic_app_com_taobao_taobao//淘宝
                "com.ss.android.ugc.aweme" -> R.drawable.ic_app_com_ss_android_ugc_aweme//抖音
                "com.eg.android.AlipayGphone" -> R.drawable.ic_app_com_eg_android_alipaygphone//支付宝
                "com.baidu.BaiduMap" -> R.drawable.ic_app_com_baidu_baidumap//百度地图
                "ctrip.android.view" -> R.drawable.ic_app_ctrip_android_view//携程
                "com.taobao.trip" -> R.drawable.ic_app_com_taobao_trip//飞猪
                "com.sankuai.meituan" -> R.drawable.ic_app_com_sankuai_meituan//美团
                "com.dianping.v1" -> R.drawable.ic_app_com_dianping_v1//大众点评
                "com.taobao.idlefish" -> R.drawable.ic_app_com_taobao_idlefish//闲鱼
                "com.ss.android.ugc.aweme.lite", "com.qihoo.magic" -> R.drawable.ic_app_com_ss_android_ugc_aweme
                "com.sankuai.meituan.takeoutnew" -> R.drawable.ic_app_com_sankuai_meituan_takeoutnew//美团外卖
                "com.icbc" -> R.drawable.ic_app_com_icbc//工商银行
                "com.ss.android.lark" -> R.drawable.ic_app_com_ss_android_lark//飞书
                "com.hunantv.imgo.activity" -> R.drawable.ic_app_com_hunantv_imgo_activity//芒果TV
                "com.MobileTicket" -> R.drawable.ic_app_com_mobileticket//12306
                "com.luna.music" -> R.drawable.ic_app_com_luna_music//汽水音乐
                "com.kugou.android" -> R.drawable.ic_app_com_kugou_android//酷狗音乐
                "cmb.pb" -> R.drawable.ic_app_cmb_pb//招商银行
                "com.tencent.mtt" -> R.drawable.ic_app_com_tencent_mtt//QQ浏览器
                "com.tencent.qqlive" -> R.drawable.ic_app_com_tencent_qqlive//腾讯视频
                "com.youku.phone" -> R.drawable.ic_app_com_youku_phone//优酷视频
                "com.qiyi.video" -> R.drawable.ic_app_com_qiyi_video//爱奇艺
                "com.netease.cloudmusic" -> R.drawable.ic_app_com_netease_cloudmusic//网易云音乐
                "com.tencent.qqmusic" -> R.drawable.ic_app_com_tencent_qqmusic//QQ音乐
                "com.tencent.androidqqmail" -> R.drawable.ic_app_com_tencent_androidqqmail//QQ邮箱
                "com.ss.android.article.news" -> R.drawable.ic_app_com_ss_android_article_news//今日头条
                "com.tencent.news" -> R.drawable.ic_app_com_tencent_news//腾讯新闻
                "com.tencent.android.qqdownloader" -> R.drawable.ic_app_com_tencent_android_qqdownloader//应用宝
                "com.tencent.mobileqq" -> R.drawable.ic_app_com_tencent_mobileqq//QQ
                "com.tencent.mm" -> R.drawable.ic_app_com_tencent_mm//微信
                "com.xingin.xhs" -> R.drawable.ic_app_com_xingin_xhs//小红书
                "me.ele" -> R.drawable.ic_app_me_ele//饿了么
                "com.sina.weibo" -> R.drawable.ic_app_com_sina_weibo//微博
                "com.gotokeep.keep" -> R.drawable.ic_app_com_gotokeep_keep//keep
                "com.sdu.didi.psnger" -> R.drawable.ic_app_com_sdu_didi_psnger//滴滴
                "com.Qunar" -> R.drawable.ic_app_com_qunar//去哪儿
                "com.lingan.seeyou" -> R.drawable.ic_app_com_lingan_seeyou//美柚
                "com.autonavi.minimap" -> R.drawable.ic_app_com_autonavi_minimap//高德地图
                "com.yek.android.kfc.activitys" -> R.drawable.ic_app_com_yek_android_kfc_activitys//KFC
                "com.jingdong.app.mall" -> R.drawable.ic_app_com_jingdong_app_mall//京东
                "com.kmxs.reader" -> R.drawable.ic_app_com_kmxs_reader//七猫小说
                "tv.danmaku.bili" -> R.drawable.ic_app_tv_danmaku_bili//哔哩哔哩
                "com.lianjia.beike" -> R.drawable.ic_app_com_lianjia_beike//贝壳找房
                "com.anjuke.android.app" -> R.drawable.ic_app_com_anjuke_android_app//安居客
                "com.ximalaya.ting.android" -> R.drawable.ic_app_com_ximalaya_ting_android//喜马拉雅
                "com.xunmeng.pinduoduo" -> R.drawable.ic_app_com_xunmeng_pinduoduo//拼多多

                else -> R.drawable.ic_app_default
            }
        }
    }
}
