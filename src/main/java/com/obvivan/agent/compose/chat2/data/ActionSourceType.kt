package com.obvivan.agent.compose.chat2.data

/**
 * Carries a string type per instance; the lookup lives in the companion so it works on a raw
 * package name without any instance.
 */
sealed class ActionSourceType(val type: String) {
    companion object {
        // 按应用包名返回对应的资源 ID，未匹配的包名返回默认资源
        fun toDataType(type: String): Int {
            // Matching is exact and case-sensitive on the whole package name. Several names
            // deliberately share one ID: two branches list two packages each, and one of those
            // branches returns the same ID as an earlier single-package branch. Any unlisted name,
            // including an empty string, gets the default ID, so the result is never missing. Keys
            // are distinct, so branch order does not change the result.
            return when (type) {
                "com.phoenix.read" -> 2131230875
                "com.dragon.read" -> 2131230864//番茄小说
                "com.kuaishou.nebula", "com.smile.gifmaker" -> 2131230866//快手
                "com.zhihu.android" -> 2131231166//知乎
                "com.taobao.taobao" -> 2131230886//淘宝
                "com.ss.android.ugc.aweme" -> 2131231152//抖音
                "com.eg.android.AlipayGphone" -> 2131231151//支付宝
                "com.baidu.BaiduMap" -> 2131230859//百度地图
                "ctrip.android.view" -> 2131230863//携程
                "com.taobao.trip" -> 2131231154//飞猪
                "com.sankuai.meituan" -> 2131231159//美团
                "com.dianping.v1" -> 2131231153//大众点评
                "com.taobao.idlefish" -> 2131231165//闲鱼
                "com.ss.android.ugc.aweme.lite", "com.qihoo.magic" -> 2131231152
                "com.sankuai.meituan.takeoutnew" -> 2131231160//美团外卖
                "com.icbc" -> 2131231155//工商银行
                "com.ss.android.lark" -> 2131231157//飞书
                "com.hunantv.imgo.activity" -> 2131230867//芒果TV
                "com.MobileTicket" -> 2131231150//12306
                "com.luna.music" -> 2131231164//汽水音乐
                "com.kugou.android" -> 2131231156//酷狗音乐
                "cmb.pb" -> 2131231162//招商银行
                "com.tencent.mtt" -> 2131231161//QQ浏览器
                "com.tencent.qqlive" -> 2131230880//腾讯视频
                "com.youku.phone" -> 2131230892//优酷视频
                "com.qiyi.video" -> 2131230877//爱奇艺
                "com.netease.cloudmusic" -> 2131230862//网易云音乐
                "com.tencent.qqmusic" -> 2131230882//QQ音乐
                "com.tencent.androidqqmail" -> 2131230881//QQ邮箱
                "com.ss.android.article.news" -> 2131230858//今日头条
                "com.tencent.news" -> 2131230887//腾讯新闻
                "com.tencent.android.qqdownloader" -> 2131230879//应用宝
                "com.tencent.mobileqq" -> 2131230878//QQ
                "com.tencent.mm" -> 2131230889//微信
                "com.xingin.xhs" -> 2131230890//小红书
                "me.ele" -> 2131230865//饿了么
                "com.sina.weibo" -> 2131230885//微博
                "com.gotokeep.keep" -> 2131230869//keep
                "com.sdu.didi.psnger" -> 2131230876//滴滴
                "com.Qunar" -> 2131230883//去哪儿
                "com.lingan.seeyou" -> 2131230884//美柚
                "com.autonavi.minimap" -> 2131230873//高德地图
                "com.yek.android.kfc.activitys" -> 2131230870//KFC
                "com.jingdong.app.mall" -> 2131230868//京东
                "com.kmxs.reader" -> 2131230871//七猫小说
                "tv.danmaku.bili" -> 2131230861//哔哩哔哩
                "com.lianjia.beike" -> 2131230860//贝壳找房
                "com.anjuke.android.app" -> 2131230857//安居客
                "com.ximalaya.ting.android" -> 2131230891//喜马拉雅
                "com.xunmeng.pinduoduo" -> 2131230874//拼多多

                else -> 2131231163
            }
        }
    }
}
