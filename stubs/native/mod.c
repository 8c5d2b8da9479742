/*
 * Stand-in for the native script engine (libmod). It exports the JNI functions that
 * com.teltavel.engine.ModScript and com.teltavel.engine.Mod declare. There is no script:
 * dispatch returns NULL and the pushes do nothing (what a command pushes is seen in the line
 * ScriptEngine.runCommand logs). The engine calls only record what they were given, so that
 * tests can read it back through EngineProbe's natives.
 */
#include <jni.h>

static jint frames, renders, commands, lastCommand, viewWidth, viewHeight, contexts;
static jint touches, lastTouch[6];

JNIEXPORT jstring JNICALL Java_com_teltavel_engine_ModScript_dispatch(JNIEnv *env, jclass c, jstring callback, jstring args) { return NULL; }
JNIEXPORT void JNICALL Java_com_teltavel_engine_ModScript_pushBoolean(JNIEnv *env, jclass c, jlong s, jboolean v) {}
JNIEXPORT void JNICALL Java_com_teltavel_engine_ModScript_pushString(JNIEnv *env, jclass c, jlong s, jstring v) {}
JNIEXPORT void JNICALL Java_com_teltavel_engine_ModScript_pushJson(JNIEnv *env, jclass c, jlong s, jstring v) {}
JNIEXPORT void JNICALL Java_com_teltavel_engine_ModScript_pushNumber(JNIEnv *env, jclass c, jlong s, jdouble v) {}
JNIEXPORT void JNICALL Java_com_teltavel_engine_ModScript_pushNil(JNIEnv *env, jclass c, jlong s) {}

JNIEXPORT void JNICALL Java_com_teltavel_engine_Mod_update(JNIEnv *env, jclass c) { frames++; }
JNIEXPORT void JNICALL Java_com_teltavel_engine_Mod_render(JNIEnv *env, jclass c) { renders++; }
JNIEXPORT void JNICALL Java_com_teltavel_engine_Mod_setViewSize(JNIEnv *env, jclass c, jint w, jint h) { viewWidth = w; viewHeight = h; }
JNIEXPORT void JNICALL Java_com_teltavel_engine_Mod_detectGraphicsContext(JNIEnv *env, jclass c) { contexts++; }
JNIEXPORT void JNICALL Java_com_teltavel_engine_Mod_runCommand(JNIEnv *env, jclass c, jint command) { commands++; lastCommand = command; }
JNIEXPORT void JNICALL Java_com_teltavel_engine_Mod_enqueueTouchEvent(JNIEnv *env, jclass c, jint device, jint sensor,
    jint pointerId, jboolean down, jint x, jint y, jint n) {
  jint e[6] = { device, sensor, pointerId, down, x, y };
  for (int i = 0; i < 6; i++) lastTouch[i] = e[i];
  touches++;
}

/* Read-back for tests (src/test/java/com/teltavel/engine/EngineProbe.java). */
JNIEXPORT jintArray JNICALL Java_com_teltavel_engine_EngineProbe_counts(JNIEnv *env, jclass c) {
  jint v[7] = { frames, renders, commands, lastCommand, viewWidth, viewHeight, contexts };
  jintArray a = (*env)->NewIntArray(env, 7);
  (*env)->SetIntArrayRegion(env, a, 0, 7, v);
  return a;
}
JNIEXPORT jintArray JNICALL Java_com_teltavel_engine_EngineProbe_lastTouch(JNIEnv *env, jclass c) {
  jint v[7] = { touches, lastTouch[0], lastTouch[1], lastTouch[2], lastTouch[3], lastTouch[4], lastTouch[5] };
  jintArray a = (*env)->NewIntArray(env, 7);
  (*env)->SetIntArrayRegion(env, a, 0, 7, v);
  return a;
}
