/*
 * Stand-in for the game's C++ engine library (libgame.so), which is not rebuilt here.
 * It takes the login parameter, logs it with android.util.Log (tag "GameEngine") and answers
 * the way the game's check does: ThirdLogin.fromLoginStatus(true) for a non-empty parameter,
 * false for an empty one.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_proj_unions_cppmanager_CPPManager_noticeLoginGame(
		JNIEnv *env, jobject self, jstring parameter) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d",
			"(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "GameEngine"), parameter);

	jclass login = (*env)->FindClass(env, "proj/unions/game/ThirdLogin");
	jmethodID status = (*env)->GetStaticMethodID(env, login, "fromLoginStatus", "(Z)V");
	(*env)->CallStaticVoidMethod(env, login, status,
			(jboolean) ((*env)->GetStringLength(env, parameter) > 0));
}
