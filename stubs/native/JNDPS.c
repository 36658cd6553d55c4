/*
 * Stands in for the NDPS client library JNDPS (libJNDPS.so) that the com.novell.service.ndps
 * classes load: each native method hands its call, its object and its arguments (ints and booleans
 * boxed) to the Java print services stand-in jndps.JNDPS in stubs/ (invoke), whose exceptions
 * (NDPSException) pass on to the caller.
 */
#include <jni.h>
#include <stdarg.h>

static jobject call(JNIEnv *env, jobject self, const char *name, int n, ...)
{
    jclass c = (*env)->FindClass(env, "jndps/JNDPS");
    if (c == NULL) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "invoke",
        "(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
    jobjectArray args = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/Object"), NULL);
    if (m == NULL || args == NULL) return NULL;
    va_list ap;
    va_start(ap, n);
    for (int i = 0; i < n; i++)
        (*env)->SetObjectArrayElement(env, args, i, va_arg(ap, jobject));
    va_end(ap);
    return (*env)->CallStaticObjectMethod(env, c, m, self, (*env)->NewStringUTF(env, name), args);
}

static jobject I(JNIEnv *env, jint v)
{
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", "(I)Ljava/lang/Integer;"), v);
}

static jobject Z(JNIEnv *env, jboolean v)
{
    jclass c = (*env)->FindClass(env, "java/lang/Boolean");
    return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", "(Z)Ljava/lang/Boolean;"), v);
}

static jint toInt(JNIEnv *env, jobject o)
{
    if (o == NULL || (*env)->ExceptionCheck(env)) return 0;
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    return (*env)->CallIntMethod(env, o, (*env)->GetMethodID(env, c, "intValue", "()I"));
}

JNIEXPORT jint JNICALL Java_com_novell_service_ndps_Broker_BrkCreateRefBasedOnFQN(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2)
{ return toInt(env, call(env, self, "BrkCreateRefBasedOnFQN", 3, I(env, a0), I(env, a1), a2)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_Broker_BrkCleanUp(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ call(env, self, "BrkCleanUp", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_Broker_BrkDisableService(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ call(env, self, "BrkDisableService", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_Broker_BrkEnableService(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ call(env, self, "BrkEnableService", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT jobjectArray JNICALL Java_com_novell_service_ndps_Broker_BrkGetDeliveryMethods(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ return (jobjectArray)call(env, self, "BrkGetDeliveryMethods", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_Broker_BrkShutdown(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ call(env, self, "BrkShutdown", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT jint JNICALL Java_com_novell_service_ndps_DocObject_DocCreateRefBasedOnDocId(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ return toInt(env, call(env, self, "DocCreateRefBasedOnDocId", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4))); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_DocObject_DocCancel(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ call(env, self, "DocCancel", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT jobject JNICALL Java_com_novell_service_ndps_DocObject_DocGetAttributeSet(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jobjectArray a4)
{ return (jobject)call(env, self, "DocGetAttributeSet", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_DocObject_DocModifyAttrsWithModItem(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jobjectArray a4)
{ call(env, self, "DocModifyAttrsWithModItem", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_DocObject_DocModifyAttrs(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jobject a4, jint a5, jint a6)
{ call(env, self, "DocModifyAttrs", 7, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4, I(env, a5), I(env, a6)); }

JNIEXPORT jint JNICALL Java_com_novell_service_ndps_JobObject_JobCreateRefBasedOnJobId(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ return toInt(env, call(env, self, "JobCreateRefBasedOnJobId", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4))); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_JobObject_JobReorder(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ call(env, self, "JobReorder", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_JobObject_JobPause(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ call(env, self, "JobPause", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_JobObject_JobResume(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ call(env, self, "JobResume", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_JobObject_JobCopy(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ call(env, self, "JobCopy", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_JobObject_JobInterrupt(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ call(env, self, "JobInterrupt", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_JobObject_JobPromote(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ call(env, self, "JobPromote", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_JobObject_JobMove(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ call(env, self, "JobMove", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_JobObject_JobCancel(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ call(env, self, "JobCancel", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT jobject JNICALL Java_com_novell_service_ndps_JobObject_JobGetAttributeSet(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jobjectArray a4)
{ return (jobject)call(env, self, "JobGetAttributeSet", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_JobObject_JobModifyAttrsWithModItem(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jobjectArray a4)
{ call(env, self, "JobModifyAttrsWithModItem", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_JobObject_JobModifyAttrs(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jobject a4, jint a5, jint a6)
{ call(env, self, "JobModifyAttrs", 7, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4, I(env, a5), I(env, a6)); }

JNIEXPORT jint JNICALL Java_com_novell_service_ndps_NDPSManager_PsmCreateRefBasedOnFQN(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2)
{ return toInt(env, call(env, self, "PsmCreateRefBasedOnFQN", 3, I(env, a0), I(env, a1), a2)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDPSManager_PsmAddPrinterAgent(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jstring a4)
{ call(env, self, "PsmAddPrinterAgent", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDPSManager_PsmCleanUp(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ call(env, self, "PsmCleanUp", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT jobject JNICALL Java_com_novell_service_ndps_NDPSManager_PsmGetMODObjAttrSet(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jbyteArray a4, jobject a5, jobjectArray a6)
{ return (jobject)call(env, self, "PsmGetMODObjAttrSet", 7, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4, a5, a6); }

JNIEXPORT jobjectArray JNICALL Java_com_novell_service_ndps_NDPSManager_PsmListMODObjects(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jbyteArray a4, jobjectArray a5)
{ return (jobjectArray)call(env, self, "PsmListMODObjects", 6, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4, a5); }

JNIEXPORT jobjectArray JNICALL Java_com_novell_service_ndps_NDPSManager_PsmListPAs(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ return (jobjectArray)call(env, self, "PsmListPAs", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDPSManager_PsmModifyMODObjectAttrs(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jbyteArray a4, jobject a5, jobject a6, jint a7, jint a8)
{ call(env, self, "PsmModifyMODObjectAttrs", 9, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4, a5, a6, I(env, a7), I(env, a8)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDPSManager_PsmRemovePrinterAgent(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jstring a4)
{ call(env, self, "PsmRemovePrinterAgent", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDPSManager_PsmShutdown(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ call(env, self, "PsmShutdown", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT jobjectArray JNICALL Java_com_novell_service_ndps_NDPSObjectFactory_PrtListPAPs(JNIEnv *env, jclass self, jint a0, jint a1)
{ return (jobjectArray)call(env, self, "PrtListPAPs", 2, I(env, a0), I(env, a1)); }

JNIEXPORT jobject JNICALL Java_com_novell_service_ndps_NDPSObjectFactory_getNDSContext(JNIEnv *env, jclass self, jobject a0)
{ return (jobject)call(env, self, "getNDSContext", 1, a0); }

JNIEXPORT jint JNICALL Java_com_novell_service_ndps_NDPSReferenceManager_registerExitCallback(JNIEnv *env, jobject self)
{ return toInt(env, call(env, self, "registerExitCallback", 0)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDSObjectUtil_BrkCreateObject(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jstring a3, jstring a4, jint a5)
{ call(env, self, "BrkCreateObject", 6, I(env, a0), I(env, a1), a2, a3, a4, I(env, a5)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDSObjectUtil_BrkDeleteObject(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2)
{ call(env, self, "BrkDeleteObject", 3, I(env, a0), I(env, a1), a2); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDSObjectUtil_PrtCreateObject(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2)
{ call(env, self, "PrtCreateObject", 3, I(env, a0), I(env, a1), a2); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDSObjectUtil_PsmCreateObject(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jstring a3)
{ call(env, self, "PsmCreateObject", 4, I(env, a0), I(env, a1), a2, a3); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDSObjectUtil_PrtDeleteObject(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2)
{ call(env, self, "PrtDeleteObject", 3, I(env, a0), I(env, a1), a2); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDSObjectUtil_PsmDeleteObject(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2)
{ call(env, self, "PsmDeleteObject", 3, I(env, a0), I(env, a1), a2); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDSObjectUtil_NSrvModifyAttrs(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jobject a3, jint a4, jint a5)
{ call(env, self, "NSrvModifyAttrs", 6, I(env, a0), I(env, a1), a2, a3, I(env, a4), I(env, a5)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_NDSObjectUtil_NSrvModifyAttrsWithModItem(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jobjectArray a3)
{ call(env, self, "NSrvModifyAttrsWithModItem", 4, I(env, a0), I(env, a1), a2, a3); }

JNIEXPORT jobject JNICALL Java_com_novell_service_ndps_NDSObjectUtil_NSrvObjGetAttributeSet(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jobjectArray a3)
{ return (jobject)call(env, self, "NSrvObjGetAttributeSet", 4, I(env, a0), I(env, a1), a2, a3); }

JNIEXPORT jint JNICALL Java_com_novell_service_ndps_OidUtil_LibInit(JNIEnv *env, jobject self)
{ return toInt(env, call(env, self, "LibInit", 0)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_OidUtil_OidCleanUp(JNIEnv *env, jobject self, jint a0)
{ call(env, self, "OidCleanUp", 1, I(env, a0)); }

JNIEXPORT jstring JNICALL Java_com_novell_service_ndps_OidUtil_OidInterpret(JNIEnv *env, jobject self, jint a0, jbyteArray a1)
{ return (jstring)call(env, self, "OidInterpret", 2, I(env, a0), a1); }

JNIEXPORT jint JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtCreateRefBasedOnAddr(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jint a3, jbyteArray a4, jint a5)
{ return toInt(env, call(env, self, "PrtCreateRefBasedOnAddr", 6, I(env, a0), I(env, a1), a2, I(env, a3), a4, I(env, a5))); }

JNIEXPORT jint JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtCreateRefBasedOnPsm(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jstring a3)
{ return toInt(env, call(env, self, "PrtCreateRefBasedOnPsm", 4, I(env, a0), I(env, a1), I(env, a2), a3)); }

JNIEXPORT jint JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtCreateRefBasedOnFQN(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2)
{ return toInt(env, call(env, self, "PrtCreateRefBasedOnFQN", 3, I(env, a0), I(env, a1), a2)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtCleanUp(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ call(env, self, "PrtCleanUp", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtCreateMODObject(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jbyteArray a4, jobject a5, jboolean a6, jobject a7, jint a8)
{ call(env, self, "PrtCreateMODObject", 9, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4, a5, Z(env, a6), a7, I(env, a8)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtControl(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jbyteArray a4)
{ call(env, self, "PrtControl", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT jobject JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtGetAttributeSet(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jobjectArray a4)
{ return (jobject)call(env, self, "PrtGetAttributeSet", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT jobject JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtGetMODObjAttrSet(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jbyteArray a4, jobject a5, jobjectArray a6)
{ return (jobject)call(env, self, "PrtGetMODObjAttrSet", 7, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4, a5, a6); }

JNIEXPORT jobjectArray JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtListJobs(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jboolean a4)
{ return (jobjectArray)call(env, self, "PrtListJobs", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), Z(env, a4)); }

JNIEXPORT jobjectArray JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtListMODObjects(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jbyteArray a4, jobjectArray a5)
{ return (jobjectArray)call(env, self, "PrtListMODObjects", 6, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4, a5); }

JNIEXPORT jobjectArray JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtListProfiles(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ return (jobjectArray)call(env, self, "PrtListProfiles", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT jobject JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtGetStatus(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ return (jobject)call(env, self, "PrtGetStatus", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT jobjectArray JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtGetSupportedEvents(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ return (jobjectArray)call(env, self, "PrtGetSupportedEvents", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtModifyAttrs(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jobject a4, jint a5, jint a6)
{ call(env, self, "PrtModifyAttrs", 7, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4, I(env, a5), I(env, a6)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtModifyAttrsWithModItem(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jobjectArray a4)
{ call(env, self, "PrtModifyAttrsWithModItem", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtModifyMODObjectAttrs(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jbyteArray a4, jobject a5, jobject a6, jint a7, jint a8)
{ call(env, self, "PrtModifyMODObjectAttrs", 9, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4, a5, a6, I(env, a7), I(env, a8)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtAddProfile(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jobject a4)
{ call(env, self, "PrtAddProfile", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtAddPrinterObjToPA(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jstring a4)
{ call(env, self, "PrtAddPrinterObjToPA", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtModifyProfile(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jobject a4)
{ call(env, self, "PrtModifyProfile", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtRemoveProfile(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ call(env, self, "PrtRemoveProfile", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtRemovePrinterObjFromPA(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jstring a4)
{ call(env, self, "PrtRemovePrinterObjFromPA", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtShutdownPA(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ call(env, self, "PrtShutdownPA", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtStartupPA(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ call(env, self, "PrtStartupPA", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtDeleteMODObject(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jbyteArray a4, jobject a5)
{ call(env, self, "PrtDeleteMODObject", 6, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4, a5); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_PrinterAgent_PrtDeleteAllJobs(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ call(env, self, "PrtDeleteAllJobs", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT jint JNICALL Java_com_novell_service_ndps_ResourceManager_RmsInit(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2)
{ return toInt(env, call(env, self, "RmsInit", 3, I(env, a0), I(env, a1), a2)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_ResourceManager_RmsAddBannerFile(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jstring a4)
{ call(env, self, "RmsAddBannerFile", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_ResourceManager_RmsDeleteBannerFile(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jstring a4)
{ call(env, self, "RmsDeleteBannerFile", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_ResourceManager_RmsDeleteResourceFile(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4, jstring a5)
{ call(env, self, "RmsDeleteResourceFile", 6, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4), a5); }

JNIEXPORT jobjectArray JNICALL Java_com_novell_service_ndps_ResourceManager_RmsGetBannerList(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ return (jobjectArray)call(env, self, "RmsGetBannerList", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT jobjectArray JNICALL Java_com_novell_service_ndps_ResourceManager_RmsGetDriverList(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4)
{ return (jobjectArray)call(env, self, "RmsGetDriverList", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4)); }

JNIEXPORT jobjectArray JNICALL Java_com_novell_service_ndps_ResourceManager_RmsGetDriverListFromPath(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4, jstring a5)
{ return (jobjectArray)call(env, self, "RmsGetDriverListFromPath", 6, I(env, a0), I(env, a1), I(env, a2), I(env, a3), I(env, a4), a5); }

JNIEXPORT jobjectArray JNICALL Java_com_novell_service_ndps_ResourceManager_RmsGetDriverListFromCAB(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ return (jobjectArray)call(env, self, "RmsGetDriverListFromCAB", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_ResourceManager_RmsUploadResourceFileFromArchive(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jstring a4)
{ call(env, self, "RmsUploadResourceFileFromArchive", 5, I(env, a0), I(env, a1), I(env, a2), I(env, a3), a4); }

JNIEXPORT void JNICALL Java_com_novell_service_ndps_ResourceManager_RmsCleanUp(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ call(env, self, "RmsCleanUp", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3)); }

JNIEXPORT jint JNICALL Java_com_novell_service_ndps_Broker_BrkGetEnabledServices(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3)
{ return toInt(env, call(env, self, "BrkGetEnabledServices", 4, I(env, a0), I(env, a1), I(env, a2), I(env, a3))); }
