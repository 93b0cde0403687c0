/* Stand-in for the native VIN recognizer: in place of OCR it reads the luma bytes of the
   finder rectangle's top row as text, and reports it once enough frames in a row agree. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#define FN(type, name) JNIEXPORT type JNICALL Java_io_gallero_vin_NativeVinScanner_##name

typedef struct { char text[64]; int equal, kept, min, max; } State;

static jint field(JNIEnv *env, jobject o, const char *name) {
    return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I"));
}

FN(jlong, nativeCtor)(JNIEnv *env, jobject self) { return (jlong) calloc(1, sizeof(State)); }

FN(void, dtor)(JNIEnv *env, jobject self, jlong ptr) { free((State *) ptr); }

FN(void, jniSetConfiguration)(JNIEnv *env, jobject self, jlong ptr, jobject config) {
    ((State *) ptr)->min = field(env, config, "minimumNumberOfRequiredFramesWithEqualRecognitionResult");
    ((State *) ptr)->max = field(env, config, "maximumNumberOfAccumulatedFrames");
}

FN(jobject, jniScanNv21)(JNIEnv *env, jobject self, jlong ptr, jbyteArray nv21, jint width,
                         jint height, jint orientation, jobject rect) {
    State *s = (State *) ptr;
    jint start = 0, end = width, n = 0, size = (*env)->GetArrayLength(env, nv21);
    if (rect) {
        start = field(env, rect, "top") * width;
        end = start + field(env, rect, "right");
        start += field(env, rect, "left");
    }
    if (end > size) end = size;
    if (end - start > 63) end = start + 63;
    char text[64];
    if (end > start) (*env)->GetByteArrayRegion(env, nv21, start, end - start, (jbyte *) text);
    while (start + n < end && (signed char) text[n] > ' ') n++;
    if (!n) return NULL;
    text[n] = 0;
    if (s->kept < s->max) s->kept++;
    if (strcmp(text, s->text)) strcpy(s->text, text), s->equal = 0;
    if (s->equal < s->max) s->equal++;
    if (s->equal < s->min) return NULL;
    int valid = n == 17;
    while (n--) valid &= strchr("0123456789ABCDEFGHJKLMNPRSTUVWXYZ", text[n]) != 0;
    jclass cls = (*env)->FindClass(env, "io/gallero/vin/NativeVinScanResult");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;DZ)V"),
                             (*env)->NewStringUTF(env, text), (jdouble) s->equal / s->kept, (jboolean) valid);
}
