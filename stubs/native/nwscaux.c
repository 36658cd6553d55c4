/*
 * Stands in for NetWare Web Search's native library nwscaux (libnwscaux.so), which the
 * com.novell.search.Admin.Linux and .NetWare AdmUtil classes load: each native method hands its
 * call on to the Java class nwscaux.Nwscaux in stubs/.
 */
#include <jni.h>

static jclass helper(JNIEnv *env)
{
    return (*env)->FindClass(env, "nwscaux/Nwscaux");
}

static jstring bracketedPath(JNIEnv *env, jstring path)
{
    jclass c = helper(env);
    if (c == NULL) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "getBracketedPath", "(Ljava/lang/String;)Ljava/lang/String;");
    return m == NULL ? NULL : (jstring)(*env)->CallStaticObjectMethod(env, c, m, path);
}

static jboolean isAuthorized(JNIEnv *env, jstring user, jstring password, jstring type)
{
    jclass c = helper(env);
    if (c == NULL) return JNI_FALSE;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "isAuthorized", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z");
    return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, c, m, user, password, type);
}

static jboolean isLoadedLibrary(JNIEnv *env, jstring name)
{
    jclass c = helper(env);
    if (c == NULL) return JNI_FALSE;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "isLoadedLibrary", "(Ljava/lang/String;)Z");
    return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, c, m, name);
}

JNIEXPORT jstring JNICALL Java_com_novell_search_Admin_Linux_AdmUtil_nativeGetBracketedPath(JNIEnv *env, jclass cls, jstring path)
{ return bracketedPath(env, path); }

JNIEXPORT jboolean JNICALL Java_com_novell_search_Admin_Linux_AdmUtil_nativeIsAuthorized(JNIEnv *env, jclass cls, jstring u, jstring p, jstring t)
{ return isAuthorized(env, u, p, t); }

JNIEXPORT jboolean JNICALL Java_com_novell_search_Admin_Linux_AdmUtil_nativeIsLoadedLibrary(JNIEnv *env, jclass cls, jstring name)
{ return isLoadedLibrary(env, name); }

JNIEXPORT jstring JNICALL Java_com_novell_search_Admin_NetWare_AdmUtil_nativeGetBracketedPath(JNIEnv *env, jclass cls, jstring path)
{ return bracketedPath(env, path); }

JNIEXPORT jboolean JNICALL Java_com_novell_search_Admin_NetWare_AdmUtil_nativeIsAuthorized(JNIEnv *env, jclass cls, jstring u, jstring p, jstring t)
{ return isAuthorized(env, u, p, t); }

JNIEXPORT jboolean JNICALL Java_com_novell_search_Admin_NetWare_AdmUtil_nativeIsLoadedLibrary(JNIEnv *env, jclass cls, jstring name)
{ return isLoadedLibrary(env, name); }

JNIEXPORT jboolean JNICALL Java_com_novell_search_Admin_NetWare_AdmUtil_nativeHasFileAccess(JNIEnv *env, jclass cls, jstring u, jstring p, jstring type, jstring file)
{
    jclass c = helper(env);
    if (c == NULL) return JNI_FALSE;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "hasFileAccess", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z");
    return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, c, m, u, p, type, file);
}
