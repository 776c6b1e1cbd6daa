/* Stand-in for the native C++ game (lib.so, the blank library name): AppActivity's four natives
 * only report each call, with all its arguments, through android.util.Log. */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *msg) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, msg));
}

/* Appends "[a, b, ...]" to buf at pos and answers the new end. */
static int append_ints(JNIEnv *env, char *buf, int pos, jintArray array) {
	jsize n = (*env)->GetArrayLength(env, array);
	jint *v = (*env)->GetIntArrayElements(env, array, NULL);
	pos += snprintf(buf + pos, 1024 - pos, "[");
	for (jsize k = 0; k < n; k++)
		pos += snprintf(buf + pos, 1024 - pos, k ? ", %d" : "%d", v[k]);
	(*env)->ReleaseIntArrayElements(env, array, v, JNI_ABORT);
	return pos + snprintf(buf + pos, 1024 - pos, "]");
}

JNIEXPORT void JNICALL Java_org_telmefen_pop_AppActivity_initData(JNIEnv *env, jclass c,
		jint keyBackSelf, jint buttonForBuy, jint lotteryDraw, jint giftBtnCloseIsShow) {
	char buf[128];
	snprintf(buf, sizeof buf, "initData(%d, %d, %d, %d)", keyBackSelf, buttonForBuy, lotteryDraw, giftBtnCloseIsShow);
	report(env, buf);
}

JNIEXPORT void JNICALL Java_org_telmefen_pop_AppActivity_payOK(JNIEnv *env, jclass c, jint index) {
	char buf[64];
	snprintf(buf, sizeof buf, "payOK(%d)", index);
	report(env, buf);
}

JNIEXPORT void JNICALL Java_org_telmefen_pop_AppActivity_initGiftBagRate(JNIEnv *env, jclass c,
		jintArray freeGift, jintArray buy1Gift, jintArray buy2Gift, jint showSpecialActivity) {
	char buf[1024];
	int pos = snprintf(buf, sizeof buf, "initGiftBagRate(");
	pos = append_ints(env, buf, pos, freeGift);
	pos += snprintf(buf + pos, sizeof buf - pos, ", ");
	pos = append_ints(env, buf, pos, buy1Gift);
	pos += snprintf(buf + pos, sizeof buf - pos, ", ");
	pos = append_ints(env, buf, pos, buy2Gift);
	snprintf(buf + pos, sizeof buf - pos, ", %d)", showSpecialActivity);
	report(env, buf);
}

JNIEXPORT void JNICALL Java_org_telmefen_pop_AppActivity_initPriceBGold(JNIEnv *env, jclass c, jintArray price) {
	char buf[1024];
	int pos = snprintf(buf, sizeof buf, "initPriceBGold(");
	pos = append_ints(env, buf, pos, price);
	snprintf(buf + pos, sizeof buf - pos, ")");
	report(env, buf);
}
