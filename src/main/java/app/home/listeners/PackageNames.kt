package app.home.listeners

/**
 * The messenger apps that seed the Home tab's launcher list when they are installed.
 */
object PackageNames {
    val packages = listOf(
        "com.whatsapp", "com.facebook.orca", "org.telegram.messenger", "com.instagram.android",
        "com.snapchat.android", "com.viber.voip", "jp.naver.line.android", "com.skype.raider",
        "com.imo.android.imoim", "com.discord", "com.tencent.mm", "com.kakao.talk", "org.thoughtcrime.securesms"
    )
}
