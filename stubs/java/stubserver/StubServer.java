/*
 * Stand-in for the app's backend: a small HTTP server (JDK com.sun.net.httpserver + fastjson) serving
 * the endpoints the app calls, computed from /stubserver/tasks.json and what the app has sent so far.
 * Envelope {"code", "msg", "data"}; request bodies are JSON objects, uploads are multipart/form-data.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrarix.alpha.mediamap.utils.GeoPoint;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import geo.convert.util.GpsConverter;

public class StubServer {
    static final double MAX_DISTANCE_M = 500;
    static final int MIN_LONG_SIDE = 320, MIN_SHORT_SIDE = 240;

    private final HttpServer http;
    private final List<JSONObject> tasks = new ArrayList<>();
    private final List<JSONObject> submissions = new ArrayList<>();    // newest first
    private final List<JSONObject> reports = new ArrayList<>();        // newest first
    private final List<JSONObject> collections = new ArrayList<>();
    /* aiCheck results: taskDetailId -> (file name -> accepted) */
    private final Map<String, Map<String, Boolean>> checkedFiles = new HashMap<>();
    private final File videoDir;

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/tasks.json")) {
            JSONObject data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
            tasks.addAll(data.getJSONArray("tasks").toJavaList(JSONObject.class));
            submissions.addAll(data.getJSONArray("submissions").toJavaList(JSONObject.class));
            reports.addAll(data.getJSONArray("reports").toJavaList(JSONObject.class));
        }
        videoDir = Files.createTempDirectory("stubserver-video").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        File[] files = videoDir.listFiles();
        if (files != null) for (File f : files) f.delete();
        videoDir.delete();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stub server at " + s.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/h5/") || path.equals("/h5/index.html")) {
                send(ex, 200, "text/html; charset=utf-8", H5_PAGE);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, Object> reply;
            switch (path) {
                case "/momediamap/component/task/list": reply = taskList(json(body)); break;
                case "/momediamap/component/task/detail": reply = taskDetail(json(body)); break;
                case "/mediamap/v1.0/ruleCheck": reply = ruleCheck(json(body)); break;
                case "/mediamap/v1.0/aiCheck": reply = aiCheck(multipart(body, ctype)); break;
                case "/mediamap/v1.0/taskCommit": reply = taskCommit(json(body)); break;
                case "/mediamap/v1.0/error/compound": reply = errorCompound(json(body)); break;
                case "/momediamap/trigger/photography/collection": reply = collection(json(body)); break;
                case "/mediamap/v1.0/videoUpload": reply = videoUpload(multipart(body, ctype)); break;
                case "/momediamap/component/task/submittasklist": reply = submitTaskList(json(body)); break;
                case "/momediamap/component/poi/submitincorrectpoilist": reply = incorrectPoiList(json(body)); break;
                default:
                    send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
                    return;
            }
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain; charset=utf-8", "bad request: " + e);
        }
    }

    // ---- endpoints ----

    /* Open tasks (not yet committed), paged by pageNum (1-based) and pageSize. */
    private Map<String, Object> taskList(JSONObject req) {
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject t : tasks) if (!isCommitted(t.getString("taskDetailID"))) open.add(t);
        int size = req.getIntValue("pageSize");
        JSONObject data = new JSONObject();
        data.put("componentTaskHandlerDTOList", page(open, req.getIntValue("pageNum"), size > 0 ? size : 10));
        data.put("count", open.size());
        return ok(data);
    }

    /* "1" while the task exists and is not committed, else "0". */
    private Map<String, Object> taskDetail(JSONObject req) {
        JSONObject task = findTask(req.getString("taskID"), null);
        return ok(task != null && !isCommitted(task.getString("taskDetailID")) ? "1" : "0");
    }

    /* result = shot position (BD-09) within MAX_DISTANCE_M of the task's position (WGS-84, taken to BD-09). */
    private Map<String, Object> ruleCheck(JSONObject req) {
        JSONObject task = findTask(req.getString("taskDetailId"), req.getString("aid"));
        double[] shot = geoPoint(req.get("shootBaiduGps"));
        boolean result = false;
        if (task != null && shot != null) {
            double lat = task.getDoubleValue("componentGPSLat"), lng = task.getDoubleValue("componentGPSLng");
            double[] baidu = geoPoint(GpsConverter.toBaiduGps(new GeoPoint(lat, lng)));
            result = (lat != 0 || lng != 0) && distance(shot[0], shot[1], baidu[0], baidu[1]) <= MAX_DISTANCE_M;
        }
        JSONObject data = new JSONObject();
        data.put("result", result);
        return ok(data);
    }

    /* Accepts a picture that decodes and is at least 320x240 (either way round); remembers the verdict. */
    private Map<String, Object> aiCheck(List<Part> parts) {
        Part file = filePart(parts, "pictureStreams");
        if (file == null) return fail(1, "缺少图片");
        JSONObject attr = field(parts, "attribute");
        BufferedImage img = null;
        try {
            img = ImageIO.read(new ByteArrayInputStream(file.data));
        } catch (Exception ignored) {    // broken data can throw more than IOException
        }
        String message = "图片合格";
        if (img == null) {
            message = "图片无法识别，请重新拍摄";
        } else if (Math.max(img.getWidth(), img.getHeight()) < MIN_LONG_SIDE || Math.min(img.getWidth(), img.getHeight()) < MIN_SHORT_SIDE) {
            message = "图片尺寸过小（" + img.getWidth() + "x" + img.getHeight() + "），请重新拍摄";
        }
        boolean accepted = message.equals("图片合格");
        checkedFiles.computeIfAbsent(key(attr.getString("taskDetailId")), k -> new HashMap<>()).put(file.filename, accepted);
        JSONObject data = new JSONObject();
        data.put("resultCode", accepted ? 0 : 1);
        data.put("checkMessage", message);
        return ok(data);
    }

    /* missingFile for a file aiCheck never received; code 2 when one failed aiCheck; else stores the submission. */
    private Map<String, Object> taskCommit(JSONObject req) {
        JSONObject comm = req.getJSONObject("commAttr");
        JSONArray files = req.getJSONArray("indentAttrs");
        if (comm == null || files == null) return fail(1, "缺少提交内容");
        String id = comm.getString("taskDetailId");
        Map<String, Boolean> checked = checkedFiles.getOrDefault(key(id), new HashMap<>());
        boolean recheck = false;
        for (int i = 0; i < files.size(); i++) {
            String name = files.getJSONObject(i).getString("fileName");
            Boolean accepted = checked.get(name);
            if (accepted == null) {
                Map<String, Object> r = fail(3, "文件缺失：" + name);
                r.put("missingFile", name);
                return r;
            }
            if (!accepted) recheck = true;
        }
        JSONObject data = new JSONObject();
        data.put("code", recheck ? 2 : 0);
        if (recheck) return ok(data);
        JSONObject task = findTask(id, comm.getString("aid"));
        JSONObject sub = new JSONObject();
        if (task != null) sub.putAll(task);
        else {
            sub.put("componentName", comm.getString("compoundName"));
            sub.put("componentAddr", comm.getString("compoundAddress"));
        }
        sub.put("taskDetailID", id);
        sub.put("validateResult", 4);
        sub.put("reviewAmount", 0);
        sub.put("submitTime", now());
        sub.put("fileCount", files.size());
        submissions.removeIf(s -> id != null && id.equals(s.getString("taskDetailID")));
        submissions.add(0, sub);
        return ok(data);
    }

    /* Stores an error report; taskDetailId and exceptionCode are required. */
    private Map<String, Object> errorCompound(JSONObject req) {
        String id = req.getString("taskDetailId"), code = req.getString("exceptionCode");
        if (blank(id) || blank(code)) return fail(1, "缺少任务编号或异常类型");
        JSONObject task = findTask(id, req.getString("aid"));
        JSONObject report = new JSONObject();
        report.put("taskDetailID", id);
        report.put("poiName", req.getString("compoundName"));
        report.put("poiAddress", req.getString("compoundAddress"));
        report.put("amount", task != null ? task.getFloatValue("incorrectTaskPerAmount") : req.getFloatValue("incorrectTaskPerAmount"));
        report.put("reconsiderAmount", 0);
        report.put("auditStatus", "INIT");
        report.put("reconsiderAuditStatus", "");
        report.put("applyUploadTime", now());
        report.put("exceptionCode", code);
        report.put("exceptionMsg", req.getString("exceptionMsg"));
        report.put("componentType", req.getString("componentType"));
        report.put("shootBaiduGps", req.getString("shootBaiduGps"));
        reports.add(0, report);
        JSONObject data = new JSONObject();
        data.put("reportCount", reports.size());
        return ok(data);
    }

    /* Records the capture event. */
    private Map<String, Object> collection(JSONObject req) {
        req.put("time", now());
        collections.add(req);
        JSONObject data = new JSONObject();
        data.put("count", collections.size());
        return ok(data);
    }

    /* Keeps the video in a temp folder; a missing or empty file fails. */
    private Map<String, Object> videoUpload(List<Part> parts) {
        Part file = filePart(parts, "videoStreams");
        if (file == null || file.data.length == 0) return fail(1, "视频文件为空");
        JSONObject attr = field(parts, "attribute");
        String stored = key(attr.getString("taskDetailId")) + "_" + new File(file.filename).getName();
        try {
            Files.write(new File(videoDir, stored).toPath(), file.data);
        } catch (IOException e) {
            return fail(1, "视频保存失败");
        }
        JSONObject data = new JSONObject();
        data.put("fileName", stored);
        data.put("size", file.data.length);
        return ok(data);
    }

    /* Submissions, 10 a page; auditType 4/9/11/8 picks that validateResult, 12 the re-reviews (12 and 13). */
    private Map<String, Object> submitTaskList(JSONObject req) {
        String type = req.getString("auditType");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject s : submissions) {
            int v = s.getIntValue("validateResult");
            if (blank(type) || ("12".equals(type.trim()) ? v == 12 || v == 13 : String.valueOf(v).equals(type.trim()))) hits.add(s);
        }
        JSONObject data = new JSONObject();
        data.put("componentTaskHandlerSubmitAmountDTO", page(hits, req.getIntValue("pageNum"), 10));
        data.put("count", hits.size());
        return ok(data);
    }

    /* Error reports, 10 a page, filtered by the state TaskStateAdapter shows (INIT, PASS, UN_PASS, REVIEW). */
    private Map<String, Object> incorrectPoiList(JSONObject req) {
        String status = req.getString("auditStatus");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject r : reports) if (blank(status) || status.trim().equals(reportState(r))) hits.add(r);
        JSONObject data = new JSONObject();
        data.put("incorrectPOISubmitDTO", page(hits, req.getIntValue("pageNum"), 10));
        data.put("count", hits.size());
        return ok(data);
    }

    // ---- helpers ----

    /* A reconsider status makes it REVIEW; else PASS / UN_PASS; anything else is still INIT. */
    private static String reportState(JSONObject report) {
        String reconsiderStatus = report.getString("reconsiderAuditStatus"), auditStatus = report.getString("auditStatus");
        if ("INIT".equals(reconsiderStatus) || "DONE".equals(reconsiderStatus) || "UN_PASS".equals(reconsiderStatus) || "PASS".equals(reconsiderStatus)) return "REVIEW";
        return "PASS".equals(auditStatus) || "UN_PASS".equals(auditStatus) ? auditStatus : "INIT";
    }

    /* By taskDetailID (or taskID), else by aid. */
    private JSONObject findTask(String id, String aid) {
        for (JSONObject t : tasks) if (id != null && (id.equals(t.getString("taskDetailID")) || id.equals(t.getString("taskID")))) return t;
        for (JSONObject t : tasks) if (aid != null && aid.equals(t.getString("aid"))) return t;
        return null;
    }

    private boolean isCommitted(String taskDetailId) {
        for (JSONObject s : submissions) if (taskDetailId != null && taskDetailId.equals(s.getString("taskDetailID"))) return true;
        return false;
    }

    private static List<JSONObject> page(List<JSONObject> list, int pageNum, int size) {
        int from = Math.min(list.size(), (Math.max(pageNum, 1) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /* {latitude, longitude} from a GeoPoint JSON string or object; null when missing or 0/0. */
    private static double[] geoPoint(Object value) {
        try {
            JSONObject p = value instanceof JSONObject ? (JSONObject) value : JSON.parseObject(String.valueOf(value));
            if (p == null || p.get("latitude") == null || p.get("longitude") == null) return null;
            double lat = p.getDoubleValue("latitude"), lng = p.getDoubleValue("longitude");
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /* Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> r = new HashMap<>();
        r.put("code", 0);
        r.put("msg", "success");
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> r = new HashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    private static String key(String taskDetailId) {
        return taskDetailId == null ? "" : taskDetailId;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JSONObject o = text.isEmpty() ? null : JSON.parseObject(text);
        return o != null ? o : new JSONObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- multipart/form-data ----

    private static class Part {
        String name, filename;
        byte[] data;
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static List<Part> multipart(byte[] body, String ctype) {
        int b = ctype == null ? -1 : ctype.indexOf("boundary=");
        if (b < 0) throw new IllegalArgumentException("not multipart");
        String delim = "--" + ctype.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String s = new String(body, StandardCharsets.ISO_8859_1);    // one char per byte, so indexes match
        List<Part> parts = new ArrayList<>();
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2, headEnd = s.indexOf("\r\n\r\n", start), next = s.indexOf("\r\n" + delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(s.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Part p = new Part();
            Matcher m = NAME.matcher(head);
            p.name = m.find() ? m.group(1) : "";
            m = FILENAME.matcher(head);
            p.filename = m.find() ? m.group(1) : null;
            p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            parts.add(p);
            pos = next + 2;
        }
        return parts;
    }

    private static Part filePart(List<Part> parts, String name) {
        for (Part p : parts) if (name.equals(p.name) && p.filename != null) return p;
        return null;
    }

    private static JSONObject field(List<Part> parts, String name) {
        for (Part p : parts) if (name.equals(p.name) && p.filename == null) return json(p.data);
        return new JSONObject();
    }

    private static final String H5_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>媒体地图</title></head>\n"
            + "<body><h1>媒体地图</h1><p>页面：<span id=\"route\">/</span></p>\n"
            + "<script>function show(){document.getElementById('route').textContent=location.hash.replace(/^#/,'')||'/';}"
            + "window.onhashchange=show;show();</script></body></html>\n";
}
