// Stand-in for the app's own HTTP server (the URLs in api/ApiConfig, read by api/NetClient), which
// cannot be had: a local server over okhttp's MockWebServer. Each path answers with the JSON that a
// run or test gave for it (respond, or a data set of <ApiConfig constant>.json files), encoded the
// way NetClient decodes that path, or with the raw bytes of a file given for it (respondBytes: a
// picture or voice download); a path with nothing given answers 404. Every request is recorded with
// its path, form fields and uploaded files. It serves the accounts and recovery hosts' paths too.
package com.didi.live.stubs.server;

import com.didi.live.api.ApiConfig;
import com.didi.live.util.Md5Util;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import okio.Buffer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubHttpServer {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Charset LATIN_1 = Charset.forName("ISO-8859-1");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String BYTES = "application/octet-stream";

    /**
     * NetClient 读返回体时不经 Md5Util.decrypt 的路径：ApiRequests 用 postFormDecrypt(url, false, …) 调它们
     */
    private static final Set<String> NOT_DECRYPTED = new HashSet<>(Arrays.asList(
            "/app/pay.do", "/comm/findpw.do", "/comm/checkCap.do", "/app/recovery/resetpwd.do"));
    /**
     * 不经 URL 解码（decodeText 为 false）的路径：ApiRequests 用 postFormWithOptions(url, true, false, …) 调它
     */
    private static final Set<String> NOT_URL_DECODED = new HashSet<>(Arrays.asList("/pay/conf/alipay.do"));

    private final MockWebServer server = new MockWebServer();
    // 路径 -> 返回体（编码好的 JSON，或原样的文件内容）和它的 Content-Type
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final List<Received> log = Collections.synchronizedList(new ArrayList<Received>());
    private String baseUrl;

    /**
     * 一次收到的请求：路径（不含查询串）、表单字段（GET 时为查询参数）、上传的文件
     */
    public static class Received {
        public String method;
        public String path;
        public Map<String, String> fields = new LinkedHashMap<>();
        public List<FilePart> files = new ArrayList<>();

        @Override
        public String toString() {
            return method + " " + path + " " + fields + " files=" + files;
        }
    }

    /**
     * multipart 里带 filename 的一段：字段名、文件名、内容
     */
    public static class FilePart {
        public String name;
        public String fileName;
        public byte[] content;

        @Override
        public String toString() {
            return name + ":" + fileName + "(" + content.length + " bytes)";
        }
    }

    /**
     * 在回环地址上监听（port 为 0 时取空闲端口），返回形如 http://localhost:1234 的根地址
     */
    public synchronized String start(int port) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), port);
        baseUrl = "http://" + server.getHostName() + ":" + server.getPort();
        return baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 给一个路径设定返回的 JSON；pathOrUrl 可以是 ApiConfig 的整条 URL，也可以只是路径（/user/login_platform）
     */
    public void respond(String pathOrUrl, String json) {
        String path = pathOf(pathOrUrl);
        types.put(path, TEXT);
        bodies.put(path, encode(path, json).getBytes(UTF_8));
    }

    /**
     * 给一个路径设定原样返回的文件内容（下载的图片、语音），不做任何编码
     */
    public void respondBytes(String pathOrUrl, byte[] content) {
        String path = pathOf(pathOrUrl);
        types.put(path, BYTES);
        bodies.put(path, content.clone());
    }

    /**
     * 忘掉所有给过的回复和收到的请求
     */
    public void reset() {
        bodies.clear();
        types.clear();
        log.clear();
    }

    /**
     * 读入目录里的数据集：每个文件名是 ApiConfig 的一个常量名加 .json（如 URL_LOGIN_PLATFORM.json），内容是该路径返回的
     * JSON。要在 live.api.host 设好之后调用：这里会加载 ApiConfig。
     */
    public void loadDataSet(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("no data set at " + dir.getAbsolutePath());
        }
        for (File file : files) {
            String name = file.getName();
            if (!name.endsWith(".json")) {
                continue;
            }
            respond(urlOf(name.substring(0, name.length() - ".json".length())), readText(file));
        }
    }

    /**
     * 到目前为止发到该路径（或 URL）的全部请求，按到达顺序
     */
    public List<Received> requestsTo(String pathOrUrl) {
        String path = pathOf(pathOrUrl);
        List<Received> result = new ArrayList<>();
        synchronized (log) {
            for (Received r : log) {
                if (r.path.equals(path)) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    /**
     * ApiConfig 常量名对应的整条 URL
     */
    static String urlOf(String constant) {
        try {
            return (String) ApiConfig.class.getField(constant).get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("ApiConfig has no URL constant " + constant, e);
        }
    }

    static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    /**
     * NetClient 的读法：Md5Util.decrypt（JsonUtils.decodeJsonString 同此）后再 URL 解码，所以这里先 URL 编码再 encrypt；
     * 不解密或不 URL 解码的路径（见上面两个集合）相应地少做那一步
     */
    static String encode(String path, String json) {
        try {
            String text = NOT_URL_DECODED.contains(path) ? json : URLEncoder.encode(json, "utf-8");
            return NOT_DECRYPTED.contains(path) ? text : Md5Util.encrypt(text);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String pathOf(String pathOrUrl) {
        String path = pathOrUrl;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            path = URI.create(path).getRawPath();
        }
        int q = path.indexOf('?');
        return q < 0 ? path : path.substring(0, q);
    }

    private MockResponse answer(RecordedRequest request) {
        Received received = parse(request);
        log.add(received);
        byte[] body = bodies.get(received.path);
        if (body == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", types.get(received.path))
                .setBody(new Buffer().write(body));
    }

    private static Received parse(RecordedRequest request) {
        Received r = new Received();
        r.method = request.getMethod();
        String target = request.getPath();
        int q = target.indexOf('?');
        r.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            readForm(target.substring(q + 1), r.fields);
        }
        byte[] body = request.getBody().readByteArray();
        String type = request.getHeader("Content-Type");
        if (type == null || body.length == 0) {
            return r;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, LATIN_1), r.fields);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                readMultipart(body, m.group(1), r);
            }
        }
        return r;
    }

    private static void readForm(String form, Map<String, String> fields) {
        if (form.isEmpty()) {
            return;
        }
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(key, "utf-8"), URLDecoder.decode(value, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 按 RFC 2046 拆分 multipart：--boundary CRLF 头部 CRLF CRLF 内容 CRLF --boundary ... --boundary--
     */
    private static void readMultipart(byte[] body, String boundary, Received r) {
        byte[] delimiter = ("--" + boundary).getBytes(LATIN_1);
        byte[] next = ("\r\n--" + boundary).getBytes(LATIN_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(LATIN_1);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            return;
        }
        pos += delimiter.length;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headStart = pos + 2; // 跳过 CRLF
            int headStop = indexOf(body, headerEnd, headStart);
            if (headStop < 0) {
                return;
            }
            int contentStart = headStop + headerEnd.length;
            int contentStop = indexOf(body, next, contentStart);
            if (contentStop < 0) {
                return;
            }
            String headers = new String(body, headStart, headStop - headStart, UTF_8);
            byte[] content = new byte[contentStop - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = find(NAME, headers);
            String fileName = find(FILE_NAME, headers);
            if (fileName == null) {
                r.fields.put(name, new String(content, UTF_8));
            } else {
                FilePart part = new FilePart();
                part.name = name;
                part.fileName = fileName;
                part.content = content;
                r.files.add(part);
            }
            pos = contentStop + next.length;
        }
    }

    private static String find(Pattern pattern, String text) {
        Matcher m = pattern.matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
