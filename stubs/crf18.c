/* Stand-in for libcrf18: an IPv4 TCP line client to <node>:$CRF_PORT. */
#include <errno.h>
#include <jni.h>
#include <netdb.h>
#include <stdlib.h>
#include <unistd.h>

#define F(type, name) JNIEXPORT type JNICALL Java_oracle_evc_io_lread_##name(JNIEnv *env, jobject self
enum { NINIT, NOENV, NCTX, NNODE, NCONN, ENODE, OBUF, READF, NNEWL, SENDF, NMAST, NKEY, NREAD, SUCC, TIMEOUT };
static char *text[] = { "NINIT", "NOENV", "NCTX", "NNODE", "NCONN", "ENODE", "OBUF", "READF",
  "NNEWL", "SENDF", "NMAST", "NKEY", "NREAD", "SUCC", "TIMEOUT" };
static int fd = -1, code, len;
static char buf[4096];
static jobject node;

F(void, disconnect)) {
  close(fd);
  fd = -1;
  code = SUCC;
}

F(jboolean, connect__Ljava_lang_String_2I), jstring name, jint secs) {
  struct addrinfo hints = { .ai_family = AF_INET }, *ai;
  struct timeval tv = { secs };
  const char *port = getenv("CRF_PORT"), *s = (*env)->GetStringUTFChars(env, name, 0);
  close(fd);
  fd = -1;
  len = 0;
  (*env)->DeleteGlobalRef(env, node);
  node = (*env)->NewGlobalRef(env, name);
  code = !port ? NOENV : !*s ? NNODE : getaddrinfo(s, port, &hints, &ai) ? ENODE : SUCC;
  (*env)->ReleaseStringUTFChars(env, name, s);
  if (code != SUCC) return 0;
  fd = socket(AF_INET, SOCK_STREAM, 0);
  setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
  setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
  if (connect(fd, ai->ai_addr, ai->ai_addrlen)) {
    code = errno == EINPROGRESS ? TIMEOUT : NCONN;
    close(fd);
    fd = -1;
  }
  freeaddrinfo(ai);
  return fd >= 0;
}

F(jboolean, connect__Ljava_lang_String_2), jstring name) {
  return Java_oracle_evc_io_lread_connect__Ljava_lang_String_2I(env, self, name, 0);
}

F(jboolean, send), jstring cmd) {
  const char *s;
  if (fd < 0) return code = NCONN, 0;
  s = (*env)->GetStringUTFChars(env, cmd, 0);
  code = dprintf(fd, "%s\n", s) < 0 ? SENDF : SUCC;
  (*env)->ReleaseStringUTFChars(env, cmd, s);
  return code == SUCC;
}

F(jstring, readLine)) {
  int r;
  if (fd < 0) return code = NCONN, NULL;
  do {
    if (len == sizeof buf) return len = 0, code = OBUF, NULL;
    r = read(fd, buf + len, 1);
    if (r < 1) return code = r ? errno == EAGAIN ? TIMEOUT : READF : len ? NNEWL : NREAD, NULL;
  } while (buf[len++] != '\n');
  buf[len - 1] = 0;
  len = 0;
  code = SUCC;
  return (*env)->NewStringUTF(env, buf);
}

F(jstring, getNodeName)) { return node; }
F(jstring, getErrorText)) { return (*env)->NewStringUTF(env, text[code]); }
F(jint, getErrorCode)) { return code; }
