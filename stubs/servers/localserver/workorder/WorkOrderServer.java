// Stands in for the app's work-order API server (com.android.ratelvideo.api.ApiUrls.API_HOST): every
// endpoint the app calls, on the JDK's HTTP server with Gson. Stations, inspections, devices, vendors,
// parts, repair orders and notices come from data.json beside this file; what the calls change is kept
// in memory. Tokens and passwords are those of the video API server, checked through Accounts.
package localserver.workorder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import localserver.Multipart;
import localserver.Multipart.Part;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorkOrderServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int PAGE_SIZE = 10;
    private static final Object NOT_FOUND = new Object();

    private final Accounts accounts;
    private final JsonObject db;
    private final Set<String> expired = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int seq = 100;
    private HttpServer server;

    public WorkOrderServer(Accounts accounts) {
        this.accounts = accounts;
        db = loadData();
        for (JsonElement e : list("inspections")) {
            JsonObject insp = e.getAsJsonObject();
            String plan = planned(insp);
            if (isSigned(str(insp, "formStatus"))) {
                insp.addProperty("signTime", plan);
            }
        }
        for (JsonElement e : list("repairOrders")) {
            JsonObject order = e.getAsJsonObject();
            String plan = planned(order);
            order.addProperty("createTime", LocalDateTime.parse(plan, TIME).minusDays(1).format(TIME));
            for (JsonElement g : order.getAsJsonArray("faults")) {
                JsonObject fault = g.getAsJsonObject();
                prepareFault(fault);
                if (!"0".equals(str(fault, "status"))) {
                    fault.addProperty("signTime", plan);
                    order.addProperty("signTime", plan);
                }
                for (JsonElement r : fault.getAsJsonArray("records")) {
                    r.getAsJsonObject().addProperty("objId", str(fault, "gzObjId"));
                    r.getAsJsonObject().addProperty("endTime", plan);
                }
            }
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: the token is answered with code 0 until a login hands it out again. */
    public synchronized void expireToken(String token) {
        expired.add(token);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring(7));
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, file == null ? 404 : 200, type == null ? "application/octet-stream" : type, file == null ? new byte[0] : file);
                return;
            }
            JsonObject req = new JsonObject();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        req.addProperty(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                    }
                }
            }
            List<Part> parts = new ArrayList<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parts = Multipart.parse(body, type);
                req.addProperty("token", ex.getRequestHeaders().getFirst("token"));
            } else if (body.length > 0) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    req.add(e.getKey(), e.getValue());
                }
            }
            JsonObject answer = new JsonObject();
            try {
                Object data = path.equals("/bsuser/login") ? login(req) : call(path, req, parts);
                if (data == NOT_FOUND) {
                    send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer.addProperty("code", 1);
                answer.addProperty("msg", "成功");
                answer.add("data", GSON.toJsonTree(data));
            } catch (Refusal r) {
                answer.addProperty("code", r.code);
                answer.addProperty("msg", r.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object call(String path, JsonObject req, List<Part> parts) {
        String token = str(req, "token");
        String phone = empty(token) || expired.contains(token) ? null : accounts.userNameForToken(token);
        if (phone == null) {
            throw new Refusal(0, "未登录或登录已过期");
        }
        switch (path) {
            case "/bsuser/findUser": return userInfo(phone);
            case "/bsuser/updateUser": return changePassword(phone, req);
            case "/insp/findList": return page(inspectionRows(), req);
            case "/insp/findDetails": return inspectionRow(inspection(req));
            case "/insp/inspSign": return signInspection(req);
            case "/insp/updateInsp": return finishInspection(req);
            case "/station/findStationList": return stations();
            case "/repa/findList": return page(orderRows(req, phone), req);
            case "/repa/findDetails": return faultDetails(req, phone);
            case "/repa/repaSign": return signFault(req, phone);
            case "/repa/reLoadRepa": return redispatch(req, phone);
            case "/repa/updateRepa": return finishFault(req, phone);
            case "/repa/findBase": return orderBase(req, phone);
            case "/repa/addRepa": return addOrder(req, phone);
            case "/repa/findFormDetails": return orderDetails(req, phone);
            case "/device/findList": return pickEach(list("deviceTypes"), "typeId", "typeName");
            case "/device/findPart": return pickEach(select("parts", "typeId", str(req, "typeId")), "partId", "partName");
            case "/device/findLeader": return select("devices", "typeId", str(req, "typeId"));
            case "/device/addLeader": return addDevice(req);
            case "/device/findFacList": return vendors(req);
            case "/device/findDepotList": return spareNames(req);
            case "/device/findPartModel": return partModels(req);
            case "/device/findDescList": return faultDescs(req);
            case "/upload": return upload(parts);
            case "/notice/findList": return page(list("notices"), req);
            default: return NOT_FOUND;
        }
    }

    // ---- accounts

    private Object login(JsonObject req) {
        String phone = str(req, "userName");
        String password = str(req, "password");
        String token = empty(phone) || empty(password) ? null : accounts.loginToken(phone, password);
        if (token == null) {
            throw new Refusal(2, "账号或密码错误");
        }
        expired.remove(token);
        JsonObject user = user(phone);
        JsonObject rs = pick(user, "name", "type");
        rs.addProperty("token", token);
        rs.addProperty("icon", user.has("icon") ? str(user, "icon") : "");
        return rs;
    }

    private Object changePassword(String phone, JsonObject req) {
        String pass = str(req, "pass");
        String newPass = str(req, "newPass");
        if (empty(newPass)) {
            throw new Refusal(2, "请输入新密码");
        }
        if (empty(pass) || accounts.loginToken(phone, pass) == null) {
            throw new Refusal(2, "原密码错误");
        }
        accounts.changePassword(phone, newPass);
        return "密码修改成功";
    }

    /** The user's entry in data.json, or a worker of the first station named by the phone. */
    private JsonObject user(String phone) {
        JsonObject user = find("users", "phone", phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("name", phone);
            user.addProperty("type", str(db, "defaultType"));
            user.addProperty("staId", str(list("stations").get(0).getAsJsonObject(), "staId"));
        }
        return user;
    }

    private Object userInfo(String phone) {
        JsonObject user = user(phone);
        JsonObject rs = pick(user, "name");
        rs.addProperty("icon", user.has("icon") ? str(user, "icon") : "");
        rs.addProperty("inspUntreated", count(true, "-1"));
        rs.addProperty("inspLag", count(true, "-2"));
        rs.addProperty("inspAccep", count(true, "0"));
        rs.addProperty("repaNew", count(false, "-1"));
        rs.addProperty("repaLag", count(false, "-2"));
        rs.addProperty("repaAccep", count(false, "0"));
        return rs;
    }

    private String count(boolean inspections, String status) {
        int n = 0;
        for (JsonElement e : list(inspections ? "inspections" : "repairOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (status.equals(inspections ? inspectionStatus(o) : orderStatus(o))) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    // ---- inspections

    private JsonObject inspection(JsonObject req) {
        return require("inspections", "inspId", str(req, "inspId"), "巡检工单不存在");
    }

    private JsonArray inspectionRows() {
        JsonArray rows = new JsonArray();
        for (JsonElement e : list("inspections")) {
            rows.add(inspectionRow(e.getAsJsonObject()));
        }
        return rows;
    }

    private JsonObject inspectionRow(JsonObject insp) {
        return row(insp, inspectionStatus(insp), "inspId", "formId", "staId", "formType", "planToDate", "signTime", "insPerson");
    }

    private Object signInspection(JsonObject req) {
        JsonObject insp = inspection(req);
        if (isSigned(inspectionStatus(insp)) || "-3".equals(inspectionStatus(insp))) {
            throw new Refusal(2, "该巡检工单已签到或已作废");
        }
        insp.addProperty("latitude", coordinate(req, "latitude"));
        insp.addProperty("longitude", coordinate(req, "longitude"));
        insp.addProperty("signTime", now());
        insp.addProperty("formStatus", "0");
        return "签到成功";
    }

    private Object finishInspection(JsonObject req) {
        JsonObject insp = inspection(req);
        if (!"0".equals(inspectionStatus(insp))) {
            throw new Refusal(2, isSigned(inspectionStatus(insp)) ? "该巡检工单已完成" : "请先签到");
        }
        insp.addProperty("endTime", now());
        insp.addProperty("formStatus", "1");
        return "提交成功";
    }

    private static String inspectionStatus(JsonObject insp) {
        return lateOr(str(insp, "formStatus"), insp);
    }

    // ---- repair orders and their faults

    /** Voided stays voided; otherwise finished when every fault is, accepted once one is signed. */
    private static String orderStatus(JsonObject order) {
        if ("-3".equals(str(order, "formStatus"))) {
            return "-3";
        }
        boolean all = true;
        boolean any = false;
        for (JsonElement e : order.getAsJsonArray("faults")) {
            String status = str(e.getAsJsonObject(), "status");
            all &= "2".equals(status);
            any |= !"0".equals(status);
        }
        return all ? "1" : any ? "0" : lateOr("-1", order);
    }

    /** Repair orders, newest first; the formStatus filter "1" asks for finished ones, "0" for open ones (neither finished nor voided). */
    private JsonArray orderRows(JsonObject req, String phone) {
        String staId = str(req, "staId");
        String formStatus = str(req, "formStatus");
        JsonArray orders = list("repairOrders");
        JsonArray rows = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            String status = orderStatus(order);
            if ((empty(staId) || staId.equals(str(order, "staId"))) && (empty(formStatus) || formStatus.equals(status) || "0".equals(formStatus) && !"1".equals(status) && !"-3".equals(status))) {
                JsonObject row = row(order, status, "staId", "formType", "planToDate", "signTime");
                row.addProperty("formId", str(order, "repFormId"));
                row.addProperty("insPerson", str(order, "repUserName"));
                JsonArray vos = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("faults")) {
                    JsonObject fault = e.getAsJsonObject();
                    JsonObject vo = pick(fault, "devName", "gzType", "repPerson");
                    vo.addProperty("date", str(order, "createTime"));
                    vo.addProperty("isOwn", isOwn(fault, phone) ? 1 : 0);
                    vo.addProperty("objId", str(fault, "gzObjId"));
                    vos.add(vo);
                }
                row.add("deviceVos", vos);
                rows.add(row);
            }
        }
        return rows;
    }

    /** {order, fault} for the request's objId. */
    private JsonObject[] fault(JsonObject req) {
        String objId = str(req, "objId");
        for (JsonElement o : list("repairOrders")) {
            for (JsonElement f : o.getAsJsonObject().getAsJsonArray("faults")) {
                if (objId != null && objId.equals(str(f.getAsJsonObject(), "gzObjId"))) {
                    return new JsonObject[]{o.getAsJsonObject(), f.getAsJsonObject()};
                }
            }
        }
        throw new Refusal(2, "故障不存在");
    }

    private static boolean isOwn(JsonObject fault, String phone) {
        return phone.equals(str(fault, "repPhone"));
    }

    /** A fault as RepairVo (and RepaGzDetail) for this user. */
    private static JsonObject faultOut(JsonObject fault, String phone) {
        JsonObject out = fault.deepCopy();
        out.remove("records");
        out.remove("repPhone");
        out.remove("latitude");
        out.remove("longitude");
        out.addProperty("isOwn", isOwn(fault, phone) ? "1" : "0");
        out.add("partOutVos", out.get("outList"));
        return out;
    }

    private Object faultDetails(JsonObject req, String phone) {
        JsonObject[] of = fault(req);
        JsonObject form = pick(of[0], "formType", "planToDate", "repFormId", "repUserName");
        form.addProperty("staName", staName(str(of[0], "staId")));
        form.addProperty("signTime", str(of[1], "signTime"));
        JsonObject rs = new JsonObject();
        rs.add("form", form);
        rs.add("gzDetail", faultOut(of[1], phone));
        rs.add("records", of[1].get("records"));
        return rs;
    }

    private Object signFault(JsonObject req, String phone) {
        JsonObject[] of = fault(req);
        String staId = str(req, "staId");
        if (!empty(staId) && !staId.equals(str(of[0], "staId"))) {
            throw new Refusal(2, "加油站与工单不符");
        }
        if ("-3".equals(orderStatus(of[0])) || !"0".equals(str(of[1], "status"))) {
            throw new Refusal(2, "该故障已签到或工单已作废");
        }
        String time = now();
        of[1].addProperty("latitude", coordinate(req, "latitude"));
        of[1].addProperty("longitude", coordinate(req, "longitude"));
        of[1].addProperty("status", "1");
        of[1].addProperty("signTime", time);
        of[1].addProperty("repPhone", phone);
        of[1].addProperty("repPerson", str(user(phone), "name"));
        if (!of[0].has("signTime")) {
            of[0].addProperty("signTime", time);
        }
        return "签到成功";
    }

    /** The signed-in repairer's own fault, or a refusal. */
    private JsonObject[] repairing(JsonObject req, String phone) {
        JsonObject[] of = fault(req);
        if (!"1".equals(str(of[1], "status"))) {
            throw new Refusal(2, "0".equals(str(of[1], "status")) ? "请先签到" : "该故障已完成");
        }
        if (!isOwn(of[1], phone)) {
            throw new Refusal(2, "不是您的维修任务");
        }
        return of;
    }

    private void addRecord(JsonObject fault, JsonObject req, String phone) {
        JsonObject record = pick(req, "memo", "repUserName", "imgs", "videos", "audios");
        if (empty(str(record, "repUserName"))) {
            record.addProperty("repUserName", str(user(phone), "name"));
        }
        record.addProperty("objId", str(fault, "gzObjId"));
        record.addProperty("endTime", now());
        fault.getAsJsonArray("records").add(record);
    }

    private Object finishFault(JsonObject req, String phone) {
        JsonObject fault = repairing(req, phone)[1];
        addRecord(fault, req, phone);
        fault.addProperty("status", "2");
        return "提交成功";
    }

    /** The visit is recorded and the fault goes back, unsigned and unassigned, for a new dispatch. */
    private Object redispatch(JsonObject req, String phone) {
        JsonObject fault = repairing(req, phone)[1];
        addRecord(fault, req, phone);
        fault.addProperty("status", "0");
        fault.remove("signTime");
        fault.remove("repPhone");
        fault.remove("repPerson");
        return "重新派工申请已提交";
    }

    private Object orderBase(JsonObject req, String phone) {
        String staId = str(req, "staId");
        JsonObject station = require("stations", "staId", empty(staId) ? str(user(phone), "staId") : staId, "加油站不存在");
        JsonObject rs = pick(station, "staId", "staName");
        rs.addProperty("repFormId", "BX" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + (++seq));
        rs.addProperty("planToDate", LocalDateTime.now().plusDays(1).format(TIME));
        rs.addProperty("repUserName", str(user(phone), "name"));
        return rs;
    }

    private Object addOrder(JsonObject req, String phone) {
        JsonObject vo = req.get("reqVo") instanceof JsonObject ? req.getAsJsonObject("reqVo") : new JsonObject();
        JsonArray gzList = req.get("gzList") instanceof JsonArray ? req.getAsJsonArray("gzList") : new JsonArray();
        String repFormId = str(vo, "repFormId");
        if (empty(repFormId)) {
            throw new Refusal(2, "工单基本信息错误");
        }
        if (find("repairOrders", "repFormId", repFormId) != null) {
            throw new Refusal(2, "该工单已提交");
        }
        String staId = str(require("stations", "staId", str(vo, "staId"), "加油站不存在"), "staId");
        if (!isNumber(str(vo, "formType"))) {
            throw new Refusal(2, "请选择工单类型");
        }
        if (gzList.size() == 0) {
            throw new Refusal(2, "请新增报修问题");
        }
        JsonObject order = pick(vo, "repFormId", "formId", "staId", "formType", "planToDate", "repUserName", "desc");
        try {
            LocalDateTime.parse(String.valueOf(str(order, "planToDate")), TIME);
        } catch (DateTimeParseException e) {
            throw new Refusal(2, "维修时间格式错误");
        }
        if (empty(str(order, "repUserName"))) {
            order.addProperty("repUserName", str(user(phone), "name"));
        }
        order.addProperty("createTime", now());
        JsonArray faults = new JsonArray();
        for (JsonElement e : gzList) {
            JsonObject fault = pick(e.getAsJsonObject(), "gzType", "devTypeId", "devType", "devId", "devName", "devPartId",
                    "devPartName", "gzDetailId", "gzDetail", "ownRepair", "imgs", "videos", "audios", "outList");
            if (!isNumber(str(fault, "gzType"))) {
                throw new Refusal(2, "请选择故障类型");
            }
            fault.addProperty("gzObjId", "GZ" + (++seq));
            for (JsonElement u : list("users")) {
                // dispatched to the first worker of the station
                JsonObject user = u.getAsJsonObject();
                if ("2".equals(str(user, "type")) && staId.equals(str(user, "staId"))) {
                    fault.addProperty("repPhone", str(user, "phone"));
                    fault.addProperty("repPerson", str(user, "name"));
                    break;
                }
            }
            prepareFault(fault);
            faults.add(fault);
        }
        order.add("faults", faults);
        list("repairOrders").add(order);
        return "提交成功";
    }

    private Object orderDetails(JsonObject req, String phone) {
        JsonObject order = require("repairOrders", "repFormId", str(req, "formId"), "工单不存在");
        JsonObject form = pick(order, "repFormId", "planToDate", "repUserName", "staId", "desc", "formId", "formType");
        form.addProperty("staName", staName(str(order, "staId")));
        JsonArray gzDetail = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("faults")) {
            gzDetail.add(faultOut(e.getAsJsonObject(), phone));
        }
        JsonObject rs = new JsonObject();
        rs.add("form", form);
        rs.add("gzDetail", gzDetail);
        return rs;
    }

    private void prepareFault(JsonObject fault) {
        JsonObject type = find("deviceTypes", "typeId", str(fault, "devTypeId"));
        if (type != null) {
            fault.addProperty("devType", str(type, "typeName"));
        }
        fault.addProperty("devTypeName", str(fault, "devType"));
        if (!fault.has("status")) {
            fault.addProperty("status", "0");
        }
        if (!fault.has("records")) {
            fault.add("records", new JsonArray());
        }
    }

    // ---- stations, devices, parts

    private Object stations() {
        JsonArray rs = new JsonArray();
        for (JsonElement s : list("stations")) {
            JsonObject station = pick(s.getAsJsonObject(), "staId", "staName");
            for (JsonElement o : list("repairOrders")) {
                JsonObject order = o.getAsJsonObject();
                String status = orderStatus(order);
                if (str(station, "staId").equals(str(order, "staId")) && "3".equals(str(order, "formType"))
                        && !status.equals("1") && !status.equals("-3")) {
                    station.addProperty("formType", "3");
                }
            }
            rs.add(station);
        }
        return rs;
    }

    private Object addDevice(JsonObject req) {
        if (empty(str(req, "devName"))) {
            throw new Refusal(2, "请输入设备名称");
        }
        require("deviceTypes", "typeId", str(req, "typeId"), "设备类型不存在");
        JsonObject device = pick(req, "describe", "devName", "facName", "modelName", "snCode", "staId", "typeId");
        String devId = "D" + (++seq);
        device.addProperty("devId", devId);
        list("devices").add(device);
        return devId;
    }

    private Object vendors(JsonObject req) {
        String typeId = str(req, "typeId");
        JsonArray rs = new JsonArray();
        for (JsonElement e : list("vendors")) {
            if (empty(typeId) || contains(e.getAsJsonObject(), "typeIds", typeId)) {
                rs.add(pick(e.getAsJsonObject(), "id", "facName"));
            }
        }
        return rs;
    }

    private Object spareNames(JsonObject req) {
        JsonArray rs = new JsonArray();
        for (JsonElement e : list("parts")) {
            JsonPrimitive name = e.getAsJsonObject().getAsJsonPrimitive("partName");
            if (contains(e.getAsJsonObject(), "facIds", str(req, "facObjId")) && !rs.contains(name)) {
                rs.add(name);
            }
        }
        return rs;
    }

    private Object partModels(JsonObject req) {
        JsonArray rs = new JsonArray();
        for (JsonElement e : select("partModels", "partName", str(req, "partName"))) {
            rs.add(pick(e.getAsJsonObject(), "modelName", "modelObjId"));
        }
        return rs;
    }

    private Object faultDescs(JsonObject req) {
        JsonObject part = find("parts", "partId", str(req, "partId"));
        String typeId = str(req, "typeId");
        JsonArray rs = new JsonArray();
        if (part != null && (empty(typeId) || typeId.equals(str(part, "typeId")))) {
            for (JsonElement e : select("faultDescs", "partId", str(part, "partId"))) {
                rs.add(pick(e.getAsJsonObject(), "desc", "desvId"));
            }
        }
        return rs;
    }

    // ---- uploads

    private Object upload(List<Part> parts) {
        JsonArray urls = new JsonArray();
        for (Part part : parts) {
            if (part.head.contains("filename=")) {
                String name = "f" + (++seq) + extension(part.head);
                files.put(name, part.bytes);
                urls.add(url() + "/files/" + name);
            }
        }
        if (urls.size() == 0) {
            throw new Refusal(2, "没有上传文件");
        }
        return urls;
    }

    /** Images become .jpg and videos .mp4 (the app sorts the URLs by these); audio keeps its own, else .amr. */
    private static String extension(String head) {
        String h = head.toLowerCase(Locale.ROOT);
        Matcher m = Pattern.compile("filename=\"[^\"]*?\\.([a-z0-9]{1,5})\"").matcher(h);
        String ext = m.find() ? m.group(1) : "";
        if (ext.matches("jpe?g|png|gif|bmp|webp") || ext.isEmpty() && h.contains("content-type: image/")) {
            return ".jpg";
        }
        if (ext.matches("mp4|mov|avi|mkv|webm") || ext.isEmpty() && h.contains("content-type: video/")) {
            return ".mp4";
        }
        return ext.isEmpty() ? ".amr" : "." + ext;
    }

    // ---- helpers

    private static JsonObject loadData() {
        try {
            InputStream in = WorkOrderServer.class.getResourceAsStream("data.json");
            if (in == null) {
                in = new FileInputStream("stubs/servers/localserver/workorder/data.json");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sets planToDate from the data file's planInDays (days from today, at 09:00). */
    private static String planned(JsonObject o) {
        String plan = LocalDate.now().plusDays(o.remove("planInDays").getAsInt()).atTime(9, 0).format(TIME);
        o.addProperty("planToDate", plan);
        return plan;
    }

    /** An unaccepted order whose planned day has passed is late (-2). */
    private static String lateOr(String status, JsonObject o) {
        return "-1".equals(status) && lateDays(o) > 0 ? "-2" : status;
    }

    private static long lateDays(JsonObject o) {
        return ChronoUnit.DAYS.between(LocalDate.parse(str(o, "planToDate").substring(0, 10)), LocalDate.now());
    }

    private static boolean isSigned(String status) {
        return "0".equals(status) || "1".equals(status);
    }

    /** An RSManagerOrder row: the given fields plus status, station name, late days and sign state. */
    private JsonObject row(JsonObject o, String status, String... keys) {
        JsonObject row = pick(o, keys);
        row.addProperty("formStatus", status);
        row.addProperty("staName", staName(str(o, "staId")));
        row.addProperty("day", "-2".equals(status) ? lateDays(o) : 0);
        row.addProperty("signSuccess", isSigned(status));
        return row;
    }

    private String staName(String staId) {
        JsonObject station = find("stations", "staId", staId);
        return station == null ? null : str(station, "staName");
    }

    private static JsonObject page(JsonArray all, JsonObject req) {
        int page = Math.max(1, number(req, "page", 1));
        int size = number(req, "pageSize", PAGE_SIZE);
        size = size > 0 ? size : PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (long i = (long) (page - 1) * size; i < Math.min(all.size(), (long) page * size); i++) {
            list.add(all.get((int) i));
        }
        JsonObject rs = new JsonObject();
        rs.addProperty("count", all.size());
        rs.addProperty("page", page);
        rs.addProperty("pageSize", size);
        rs.addProperty("pages", (all.size() + size - 1) / size);
        rs.add("list", list);
        return rs;
    }

    private JsonArray list(String name) {
        return db.getAsJsonArray(name);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject require(String list, String key, String value, String msg) {
        JsonObject o = find(list, key, value);
        if (o == null) {
            throw new Refusal(2, msg);
        }
        return o;
    }

    private JsonArray select(String list, String key, String value) {
        JsonArray rs = new JsonArray();
        for (JsonElement e : list(list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                rs.add(e);
            }
        }
        return rs;
    }

    private static boolean contains(JsonObject o, String arrayKey, String value) {
        JsonArray values = o.getAsJsonArray(arrayKey);
        return values != null && value != null && values.contains(new JsonPrimitive(value));
    }

    private static JsonArray pickEach(JsonArray src, String... keys) {
        JsonArray rs = new JsonArray();
        for (JsonElement e : src) {
            rs.add(pick(e.getAsJsonObject(), keys));
        }
        return rs;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (src.has(key) && !src.get(key).isJsonNull()) {
                o.add(key, src.get(key).deepCopy());
            }
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean isNumber(String s) {
        return s != null && s.matches("-?\\d+");
    }

    private static int number(JsonObject o, String key, int fallback) {
        try {
            return empty(str(o, key)) ? fallback : (int) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double coordinate(JsonObject o, String key) {
        try {
            return Double.parseDouble(String.valueOf(str(o, key)));
        } catch (NumberFormatException e) {
            throw new Refusal(2, "定位信息错误");
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An answer with a code other than 1: 0 = not logged in, 2 = refused with a message. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
