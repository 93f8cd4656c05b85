// Stand-in for the app's API server (its real server cannot be had): answers every /api/ endpoint
// the app calls from in-memory state seeded from stubs/server/seed.json, and serves images at /img/.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every answer is HTTP 200 with {"status","msg","data"}; status 200 means success. Times are epoch
 * milliseconds. Seed images are named by file name and sent as absolute URLs built from the Host
 * header. SMS codes go to the Logger "shopserver" as "SMS mobile=M type=T code=C".
 */
public class ShopServer {

    private static final Logger LOG = Logger.getLogger("shopserver");
    private static final int ORDER_PAGE = 5;
    private static final int INCOME_PAGE = 10;
    private static final int POST_PAGE = 10;
    private static final int TEAM_PAGE = 10;
    private static final double MIN_CASH = 3980;

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Seed db;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private String imgBase;

    static class Address {
        int id;
        String consignee = "";
        String moible = "";
        String address = "";
    }

    static class Bound {
        String addedMobile;
        long createTime;
        int status;
    }

    static class User {
        int id, vipGrade, identityType;
        Integer chiefId;
        String mobile, password, userName, idCard, icon, identityName, recommendStatus, openId;
        String telephone, qq, eMail, postCode, initialWeight, currWeight, userStature;
        boolean sex, isbindOpenId, isModify;
        Long birthDay;
        long saleQty, createTime, updateTime;
        double incomeAmount, moneyBalance, stockAmount;
        Address address = new Address();
        List<Bound> bound = new ArrayList<>();
    }

    static class Product {
        int id, status;
        String proName, proPrice, proIcon, proInfoIcon, proIntroduceIcons;
    }

    static class Ad {
        int id;
        String adIcon, adUrl;
    }

    static class Video {
        String insTitle, insContent, insIcon, insIcons, insVideo;
        long updateTime;
    }

    static class Post {
        int id, userId, status;
        String infoTitle, infoContent, icons;
        long updateTime;
    }

    static class Order {
        int orderId, userId, productId, confirmationStatus, proPrice, productCount, paymentCost, paymentMode;
        Integer logisticsStatus;
        String orderNum, proName, proInfoIcon, waybillNum, leaveMessage;
        long createTime;
        Address userAddressView;
        boolean removed;
    }

    static class Income {
        int id, userId;
        String incomeExpenseName;
        double money;
        boolean plusMinus;
        long createTime;
    }

    static class Seed {
        String appVersion, appUrl, notice;
        Video video;
        List<User> users = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Income> incomes = new ArrayList<>();
    }

    /** Request parameters; a missing one reads as "". */
    static class P extends HashMap<String, String> {
        String s(String k) {
            String v = get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            return (int) l(k);
        }

        long l(String k) {
            try {
                return (long) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public ShopServer(int port) {
        try (Reader r = Files.newBufferedReader(Path.of("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            db = gson.fromJson(r, Seed.class);
            for (Order o : db.orders) {
                Product p = product(o.productId);
                fillOrder(o, user(o.userId), p, price(p.proPrice) * o.productCount);
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        ShopServer s = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        s.start();
        System.out.println("api.url=http://127.0.0.1:" + s.getPort() + "/api/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                serveImage(ex, path.substring(5));
                return;
            }
            P p = new P();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            Map<String, Object> reply;
            synchronized (this) {
                imgBase = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/img/";
                reply = path.startsWith("/api/") ? route(path.substring(5), p) : null;
            }
            if (reply == null) {
                reply = reply(404, "接口不存在：" + path, null);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "request failed", e);
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(reply(500, "服务器错误：" + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parse(String form, P p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(name);
        }
        Path file = Path.of("stubs/server/img", name);
        if (bytes == null && name.matches("[\\w.-]+") && Files.isRegularFile(file)) {
            bytes = Files.readAllBytes(file);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4" : "image/png", bytes);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> route(String api, P p) {
        switch (api) {
            case "home/sendCode": return sendCode(p);
            case "home/register": return register(p);
            case "home/login": return login(p);
            case "user/pModify": return pModify(p);
            case "user/userView": return userView(p);
            case "user/userDetail": return userDetail(p);
            case "user/userModify": return userModify(p);
            case "user/bindingchief": return bindingChief(p);
            case "user/mySubordinateList": return mySubordinateList(p);
            case "user/recommendUser": return recommendUser(p);
            case "user/bindingSubordinate": return bindingSubordinate(p);
            case "user/myBindingSubordinate": return myBindingSubordinate(p);
            case "user/getIncomeExpenseDetail": return incomeExpenseDetail(p);
            case "user/getIncomeExpenseList": return incomeExpenseList(p);
            case "user/applyCashWithDraw": return applyCashWithDraw(p);
            case "user/bindWeiChat": return bindWeiChat(p);
            case "user/getMyInformationList": return myInformationList(p);
            case "user/delMyInformation": return delMyInformation(p);
            case "user/getMyOrderList": return myOrderList(p);
            case "user/cancelMyOrder": return changeOrder(p, 1);
            case "user/delMyOrder": return changeOrder(p, 2);
            case "user/comfirmTakeOver": return changeOrder(p, 3);
            case "homepage/getAdList": return ok("", list(db.ads.stream().map(this::ad)));
            case "homepage/getProductList": return ok("", list(db.products.stream().map(this::productItem)));
            case "homepage/getProductDetail": return productDetail(p);
            case "homepage/getProductInstruction": return instruction(p);
            case "homepage/salesChampionList": return ok("", list(db.users.stream()
                    .sorted(Comparator.comparingLong((User u) -> u.saleQty).reversed()).limit(5).map(this::member)));
            case "homepage/getAnnouncementView": return ok("", map("content", db.notice));
            case "appDownload/getAppDownload": return ok("", map("url", abs(db.appUrl), "appVersion", db.appVersion));
            case "information/getInformationList": return informationList(p);
            case "information/getInformationDetail": return informationDetail(p);
            case "information/uploadImage": return uploadImage(p);
            case "information/publicInformation": return publicInformation(p);
            case "product/getUserAddressView": return addressView(p);
            case "product/editUserAddress": return editUserAddress(p);
            case "product/getUserPurchaseCount": return purchaseCount(p);
            case "product/submitOrder": return submitOrder(p);
            case "product/userOrderPay": return userOrderPay(p);
            default: return null;
        }
    }

    // ---- accounts ----

    private Map<String, Object> sendCode(P p) {
        String mobile = p.s("mobile");
        if (mobile.isEmpty()) {
            return fail("手机号不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "|" + p.s("type"), code);
        LOG.info("SMS mobile=" + mobile + " type=" + p.s("type") + " code=" + code);
        return ok("验证码已发送", null);
    }

    private boolean checkCode(String mobile, String type, String code) {
        return !code.isEmpty() && code.equals(codes.get(mobile + "|" + type)) && codes.remove(mobile + "|" + type) != null;
    }

    private Map<String, Object> register(P p) {
        String mobile = p.s("mobile");
        if (mobile.isEmpty()) {
            return fail("手机号不能为空");
        }
        if (byMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        if (p.s("password").isEmpty() || p.s("userName").isEmpty() || p.s("IDCard").isEmpty()) {
            return fail("请填写完整信息");
        }
        if (!checkCode(mobile, "0", p.s("code"))) {
            return fail("验证码错误");
        }
        User u = new User();
        u.id = db.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.mobile = mobile;
        u.password = p.s("password");
        u.userName = p.s("userName");
        u.idCard = p.s("IDCard");
        u.icon = "avatar.png";
        User chief = user(p.i("chiefId"));
        u.chiefId = chief == null ? null : chief.id;
        u.vipGrade = 1;
        u.identityType = 3;
        u.identityName = "会员";
        u.createTime = u.updateTime = System.currentTimeMillis();
        u.address.id = u.id;
        db.users.add(u);
        for (User x : db.users) {
            x.bound.stream().filter(b -> b.addedMobile.equals(mobile)).forEach(b -> b.status = 1);
        }
        return ok("注册成功", userView(u));
    }

    private Map<String, Object> login(P p) {
        User u = byMobile(p.s("mobile"));
        if (u == null || !u.password.equalsIgnoreCase(p.s("password"))) {
            return fail("手机号或密码错误");
        }
        return ok("登录成功", userView(u));
    }

    private Map<String, Object> pModify(P p) {
        User u = byMobile(p.s("mobile"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (p.s("newPassword").isEmpty()) {
            return fail("新密码不能为空");
        }
        if ("1".equals(p.s("type")) ? !checkCode(u.mobile, "1", p.s("code")) : !u.password.equalsIgnoreCase(p.s("password"))) {
            return fail("1".equals(p.s("type")) ? "验证码错误" : "原密码错误");
        }
        u.password = p.s("newPassword");
        return ok("密码修改成功", null);
    }

    // ---- profile and team ----

    private Map<String, Object> userView(P p) {
        User u = user(p.i("userId"));
        return u == null ? reply(404, "用户不存在", null) : ok("", userView(u));
    }

    private Map<String, Object> userDetail(P p) {
        User u = user(p.i("userId"));
        return u == null ? reply(404, "用户不存在", null) : ok("", userDetail(u));
    }

    private Map<String, Object> userModify(P p) {
        User u = user(p.i("userId"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (p.s("userName").isEmpty() || p.s("idCard").isEmpty()) {
            return fail("姓名和身份证不能为空");
        }
        if (!p.s("userName").equals(u.userName) || !p.s("idCard").equals(u.idCard)) {
            u.isModify = true;
        }
        u.userName = p.s("userName");
        u.idCard = p.s("idCard");
        u.sex = Boolean.parseBoolean(p.s("sex"));
        if (!p.s("icon").isEmpty()) {
            u.icon = p.s("icon");
        }
        u.telephone = p.s("telephone");
        u.qq = p.s("qq");
        u.eMail = p.s("email");
        u.birthDay = p.l("birthDay") == 0 ? null : p.l("birthDay");
        u.postCode = p.s("postCode");
        u.initialWeight = p.s("initialWeight");
        u.currWeight = p.s("currWeight");
        u.userStature = p.s("userStature");
        u.address.consignee = p.s("consignee");
        u.address.moible = p.s("consigneeMobile");
        u.address.address = p.s("address");
        u.updateTime = System.currentTimeMillis();
        return ok("修改成功", userDetail(u));
    }

    private Map<String, Object> bindingChief(P p) {
        User u = user(p.i("userId"));
        User chief = user(p.i("chiefId"));
        if (u == null || chief == null) {
            return fail("用户不存在");
        }
        if (u == chief) {
            return fail("不能绑定自己");
        }
        if (u.chiefId != null) {
            return fail("您已有受益商");
        }
        u.chiefId = chief.id;
        return ok("绑定成功", null);
    }

    private Map<String, Object> mySubordinateList(P p) {
        int userId = p.i("userId");
        int after = p.i("subordinateUserId");
        String key = p.s("keyWord");
        int size = p.i("pageSize") > 0 ? p.i("pageSize") : TEAM_PAGE;
        List<Object> page = list(db.users.stream()
                .filter(u -> u.chiefId != null && u.chiefId == userId && u.id > after)
                .filter(u -> u.userName.contains(key) || u.mobile.contains(key))
                .sorted(Comparator.comparingInt((User u) -> u.id)).limit(size).map(this::member));
        // null makes the app show its empty view; a later page answers [].
        return ok("", page.isEmpty() && after == 0 ? null : page);
    }

    private Map<String, Object> recommendUser(P p) {
        User sub = user(p.i("subordinateUserId"));
        if (sub == null || sub.chiefId == null || sub.chiefId != p.i("userId")) {
            return fail("该用户不是您的受益者");
        }
        if (sub.recommendStatus != null && !sub.recommendStatus.isEmpty()) {
            return fail("该用户已推荐");
        }
        sub.recommendStatus = "0";
        return ok("推荐成功，等待审核", null);
    }

    private Map<String, Object> bindingSubordinate(P p) {
        User u = user(p.i("userId"));
        String mobile = p.s("mobile");
        if (u == null || mobile.isEmpty()) {
            return fail("参数错误");
        }
        if (u.bound.stream().anyMatch(b -> b.addedMobile.equals(mobile))) {
            return fail("该手机号已添加");
        }
        Bound b = new Bound();
        b.addedMobile = mobile;
        b.createTime = System.currentTimeMillis();
        b.status = byMobile(mobile) == null ? 0 : 1;
        u.bound.add(b);
        return ok("添加成功", null);
    }

    private Map<String, Object> myBindingSubordinate(P p) {
        User u = user(p.i("userId"));
        return ok("", u == null ? List.of() : list(u.bound.stream()
                .sorted(Comparator.comparingLong((Bound b) -> b.createTime).reversed())
                .map(b -> map("addedMobile", b.addedMobile, "createTime", b.createTime, "status", b.status))));
    }

    // ---- funds ----

    private Map<String, Object> incomeExpenseDetail(P p) {
        User u = user(p.i("userId"));
        return u == null ? reply(404, "用户不存在", null)
                : ok("", map("saleQty", String.valueOf(u.saleQty), "moneyBalance", u.moneyBalance));
    }

    private Map<String, Object> incomeExpenseList(P p) {
        int userId = p.i("userId");
        int before = p.i("incomeExpenseId") == 0 ? Integer.MAX_VALUE : p.i("incomeExpenseId");
        return ok("", list(db.incomes.stream().filter(r -> r.userId == userId && r.id < before)
                .sorted(Comparator.comparingInt((Income r) -> r.id).reversed()).limit(INCOME_PAGE)
                .map(r -> map("id", r.id, "incomeExpenseName", r.incomeExpenseName, "createTime", r.createTime,
                        "money", r.money, "plusMinus", r.plusMinus))));
    }

    private Map<String, Object> applyCashWithDraw(P p) {
        User u = user(p.i("userId"));
        double amount;
        try {
            amount = Double.parseDouble(p.s("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (u == null) {
            return fail("用户不存在");
        }
        if (!u.isbindOpenId) {
            return fail("请先绑定微信");
        }
        if (amount < MIN_CASH) {
            return fail("提现金额不能少于" + (int) MIN_CASH + "元");
        }
        if (amount > u.moneyBalance) {
            return fail("余额不足");
        }
        u.moneyBalance -= amount;
        Income r = new Income();
        r.id = db.incomes.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        r.userId = u.id;
        r.incomeExpenseName = "提现";
        r.money = amount;
        r.createTime = System.currentTimeMillis();
        db.incomes.add(r);
        return ok("提现申请成功", null);
    }

    private Map<String, Object> bindWeiChat(P p) {
        User u = user(p.i("userId"));
        if (u == null || p.s("code").isEmpty()) {
            return fail("绑定失败");
        }
        u.openId = p.s("code");
        u.isbindOpenId = true;
        return ok("绑定成功", null);
    }

    // ---- posts ----

    private Map<String, Object> informationList(P p) {
        long before = p.l("updateTime") == 0 ? Long.MAX_VALUE : p.l("updateTime");
        int size = p.i("pageSize") > 0 ? p.i("pageSize") : POST_PAGE;
        return ok("", list(posts(x -> x.status == 1 && x.updateTime < before).limit(size)
                .map(x -> map("id", x.id, "infoTitle", x.infoTitle, "infoIcon", abs(firstIcon(x)), "updateTime", x.updateTime))));
    }

    private Map<String, Object> informationDetail(P p) {
        Post x = db.posts.stream().filter(o -> o.id == p.i("informationId")).findFirst().orElse(null);
        return x == null ? reply(404, "内容不存在", null) : ok("", map("icons", absList(x.icons),
                "infoTitle", x.infoTitle, "infoContent", x.infoContent, "updateTime", String.valueOf(x.updateTime)));
    }

    private Map<String, Object> myInformationList(P p) {
        int userId = p.i("userId");
        int status = "1".equals(p.s("status")) || "2".equals(p.s("status")) ? p.i("status") : 3;
        long before = p.l("updateTime") == 0 ? Long.MAX_VALUE : p.l("updateTime");
        return ok("", list(posts(x -> x.userId == userId && x.status == status && x.updateTime < before)
                .limit(POST_PAGE).map(x -> map("id", String.valueOf(x.id), "userId", String.valueOf(x.userId),
                        "infoTitle", x.infoTitle, "infoIcon", abs(firstIcon(x)), "icons", absList(x.icons),
                        "updateTime", String.valueOf(x.updateTime)))));
    }

    private Map<String, Object> delMyInformation(P p) {
        boolean removed = db.posts.removeIf(x -> x.id == p.i("informationId") && x.userId == p.i("userId"));
        return removed ? ok("删除成功", null) : fail("删除失败");
    }

    private Map<String, Object> uploadImage(P p) {
        if (user(p.i("userId")) == null) {
            return fail("用户不存在");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(p.s("icon"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length < 4) {
            return fail("图片无效");
        }
        boolean jpeg = (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        String name = "up" + (uploads.size() + 1) + (jpeg ? ".jpg" : ".png");
        uploads.put(name, bytes);
        return ok("上传成功", abs(name));
    }

    private Map<String, Object> publicInformation(P p) {
        User u = user(p.i("userId"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (p.s("title").isEmpty() || p.s("icons").isEmpty()) {
            return fail("标题和图片不能为空");
        }
        Post x = new Post();
        x.id = db.posts.stream().mapToInt(o -> o.id).max().orElse(0) + 1;
        x.userId = u.id;
        x.infoTitle = p.s("title");
        x.infoContent = p.s("content");
        x.icons = p.s("icons");
        x.status = 1;
        // Kept unique, since the post lists page by updateTime.
        x.updateTime = Math.max(System.currentTimeMillis(), db.posts.stream().mapToLong(o -> o.updateTime).max().orElse(0) + 1);
        db.posts.add(x);
        return ok("发布成功", null);
    }

    // ---- products and orders ----

    private Map<String, Object> productDetail(P p) {
        Product x = product(p.i("productId"));
        return x == null ? reply(404, "商品不存在", null) : ok("", map("status", x.status, "proName", x.proName,
                "proPrice", x.proPrice, "proIcon", abs(x.proIcon), "proInfoIcon", abs(x.proInfoIcon),
                "proIntroduceIcons", absList(x.proIntroduceIcons)));
    }

    private Map<String, Object> instruction(P p) {
        Video v = db.video;
        if (!"0".equals(p.s("type")) && !"1".equals(p.s("type"))) {
            return reply(404, "内容不存在", null);
        }
        return ok("", map("insTitle", v.insTitle, "insContent", v.insContent, "insIcon", abs(v.insIcon),
                "insIcons", abs(v.insIcons), "insVideo", abs(v.insVideo), "updateTime", v.updateTime));
    }

    private Map<String, Object> addressView(P p) {
        User u = user(p.i("userId"));
        return u == null ? reply(404, "用户不存在", null) : ok("", address(u.address));
    }

    private Map<String, Object> editUserAddress(P p) {
        User u = user(p.i("userId"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (p.s("consignee").isEmpty() || p.s("mobile").isEmpty() || p.s("address").isEmpty()) {
            return fail("收货信息不能为空");
        }
        u.address.consignee = p.s("consignee");
        u.address.moible = p.s("mobile");
        u.address.address = p.s("address");
        return ok("修改成功", address(u.address));
    }

    private Map<String, Object> purchaseCount(P p) {
        int userId = p.i("userId");
        int productId = p.i("productId");
        boolean pending = db.orders.stream().anyMatch(o -> !o.removed && o.userId == userId
                && o.productId == productId && o.confirmationStatus == 2);
        return ok("", map("existComfirmOrder", pending));
    }

    private Map<String, Object> submitOrder(P p) {
        User u = user(p.i("userId"));
        Product x = product(p.i("productId"));
        int mode = p.i("paymentMode");
        if (u == null || x == null) {
            return fail("参数错误");
        }
        if (x.status != 0) {
            return fail("商品已下架");
        }
        if (u.address.address.isEmpty()) {
            return fail("收货地址不能为空");
        }
        if (p.i("productCount") < 1 || (mode != 1 && mode != 2)) {
            return fail("参数错误");
        }
        Order o = new Order();
        o.orderId = db.orders.stream().mapToInt(y -> y.orderId).max().orElse(0) + 1;
        o.userId = u.id;
        o.productId = x.id;
        o.productCount = p.i("productCount");
        o.paymentMode = mode;
        o.leaveMessage = p.s("leaveMessage");
        o.confirmationStatus = mode == 1 ? 2 : 0;
        o.createTime = System.currentTimeMillis();
        o.orderNum = "SS" + o.createTime + o.orderId;
        fillOrder(o, u, x, price(p.s("paymentCost")));
        db.orders.add(o);
        return ok("提交订单成功", String.valueOf(o.orderId));
    }

    private Map<String, Object> userOrderPay(P p) {
        Order o = order(p);
        if (o == null || o.confirmationStatus != 0) {
            return reply(400, "订单不可支付", map());
        }
        return ok("", map("id", "ch_" + o.orderNum, "object", "charge", "orderNo", o.orderNum,
                "amount", o.paymentCost * 100, "channel", "wx", "currency", "cny", "paid", false));
    }

    private Map<String, Object> myOrderList(P p) {
        int userId = p.i("userId");
        String cs = p.s("confirmationStatus");
        String ls = p.s("logisticsStatus");
        int page = p.i("orderId");
        return ok("", list(db.orders.stream()
                .filter(o -> !o.removed && o.userId == userId)
                .filter(o -> cs.isEmpty() || String.valueOf(o.confirmationStatus).equals(cs))
                .filter(o -> ls.isEmpty() || String.valueOf(o.logisticsStatus).equals(ls))
                .sorted(Comparator.comparingLong((Order o) -> o.createTime).reversed())
                .skip((long) page * ORDER_PAGE).limit(ORDER_PAGE).map(this::orderItem)));
    }

    /** action 1 cancels (awaiting payment or confirmation), 2 deletes (received), 3 confirms receipt (shipped). */
    private Map<String, Object> changeOrder(P p, int action) {
        Order o = order(p);
        boolean paid = o != null && o.confirmationStatus == 1;
        Integer ls = o == null ? null : o.logisticsStatus;
        if (action == 1 && o != null && !paid) {
            o.removed = true;
            return ok("取消订单成功", null);
        }
        if (action == 2 && paid && ls != null && ls == 1) {
            o.removed = true;
            return ok("删除订单成功", null);
        }
        if (action == 3 && paid && ls != null && ls == 2) {
            o.logisticsStatus = 1;
            return ok("确认收货成功", null);
        }
        return fail("订单状态不允许此操作");
    }

    private Order order(P p) {
        return db.orders.stream().filter(o -> !o.removed && o.orderId == p.i("orderId") && o.userId == p.i("userId"))
                .findFirst().orElse(null);
    }

    private void fillOrder(Order o, User u, Product x, int cost) {
        o.proName = x.proName;
        o.proInfoIcon = x.proInfoIcon;
        o.proPrice = price(x.proPrice);
        o.paymentCost = cost;
        Address a = new Address();
        a.id = u.address.id;
        a.consignee = u.address.consignee;
        a.moible = u.address.moible;
        a.address = u.address.address;
        o.userAddressView = a;
    }

    // ---- JSON shapes ----

    private Map<String, Object> userView(User u) {
        User chief = u.chiefId == null ? null : user(u.chiefId);
        return map("id", u.id, "isbindOpenId", u.isbindOpenId, "userName", u.userName, "icon", abs(u.icon),
                "saleQty", u.saleQty, "incomeAmount", u.incomeAmount, "vipGrade", u.vipGrade,
                "identityName", u.identityName, "identityType", u.identityType, "stockAmount", u.stockAmount,
                "mobile", u.mobile, "chiefName", chief == null ? "" : chief.userName,
                "publicAmount", String.valueOf(db.posts.stream().filter(x -> x.userId == u.id).count()),
                "createTime", u.createTime, "updateTime", u.updateTime, "recommendStatus", u.recommendStatus,
                "placeOrderCount", db.orders.stream().filter(o -> !o.removed && o.userId == u.id).count(),
                "subordinateAmount", team(u), "isModify", u.isModify);
    }

    private Map<String, Object> userDetail(User u) {
        return map("icon", abs(u.icon), "userName", u.userName, "sex", u.sex, "mobile", u.mobile,
                "telephone", u.telephone, "idCard", u.idCard, "qq", u.qq, "eMail", u.eMail, "birthDay", u.birthDay,
                "postCode", u.postCode, "vipGrade", String.valueOf(u.vipGrade), "saleQty", String.valueOf(u.saleQty),
                "incomeAmount", money(u.incomeAmount), "moneyBalance", money(u.moneyBalance),
                "subordinateAmount", String.valueOf(team(u)), "stockAmount", money(u.stockAmount),
                "initialWeight", u.initialWeight, "currWeight", u.currWeight, "userStature", u.userStature,
                "address", address(u.address));
    }

    private Map<String, Object> member(User u) {
        return map("id", String.valueOf(u.id), "userName", u.userName, "icon", abs(u.icon),
                "stockAmount", money(u.stockAmount), "saleQty", String.valueOf(u.saleQty),
                "incomeAmount", money(u.incomeAmount), "vipGrade", String.valueOf(u.vipGrade),
                "identityName", u.identityName, "identityType", String.valueOf(u.identityType),
                "recommendStatus", u.recommendStatus);
    }

    private Map<String, Object> orderItem(Order o) {
        return map("orderId", String.valueOf(o.orderId), "orderNum", o.orderNum,
                "confirmationStatus", o.confirmationStatus, "logisticsStatus", o.logisticsStatus,
                "proName", o.proName, "proInfoIcon", abs(o.proInfoIcon), "proPrice", o.proPrice,
                "productCount", o.productCount, "paymentCost", o.paymentCost, "paymentMode", o.paymentMode,
                "createTime", o.createTime, "waybillNum", o.waybillNum, "userAddressView", address(o.userAddressView));
    }

    private Map<String, Object> productItem(Product x) {
        return map("id", x.id, "proName", x.proName, "proIcon", abs(x.proIcon), "proPrice", x.proPrice);
    }

    private Map<String, Object> ad(Ad a) {
        return map("id", a.id, "adIcon", abs(a.adIcon), "adUrl", a.adUrl);
    }

    private static Map<String, Object> address(Address a) {
        return map("id", a.id, "consignee", a.consignee, "moible", a.moible, "address", a.address);
    }

    // ---- helpers ----

    private User user(int id) {
        return db.users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    private User byMobile(String mobile) {
        return db.users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private Product product(int id) {
        return db.products.stream().filter(x -> x.id == id).findFirst().orElse(null);
    }

    private long team(User u) {
        return db.users.stream().filter(x -> x.chiefId != null && x.chiefId == u.id).count();
    }

    private Stream<Post> posts(Predicate<Post> filter) {
        return db.posts.stream().filter(filter).sorted(Comparator.comparingLong((Post x) -> x.updateTime).reversed());
    }

    private static String firstIcon(Post x) {
        return x.icons.split(",")[0];
    }

    /** "128", "128.0" or "128.5" as a whole number of yuan. */
    private static int price(String text) {
        try {
            return (int) Math.round(Double.parseDouble(text));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** A seed or upload file name becomes an absolute URL on this server; URLs stay as they are. */
    private String abs(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : imgBase + name;
    }

    private String absList(String names) {
        return Stream.of(names.split(",")).map(this::abs).collect(Collectors.joining(","));
    }

    private static List<Object> list(Stream<?> items) {
        return new ArrayList<>(items.collect(Collectors.toList()));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> reply(int status, String msg, Object data) {
        return map("status", status, "msg", msg, "data", data);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return reply(200, msg.isEmpty() ? "成功" : msg, data);
    }

    private static Map<String, Object> fail(String msg) {
        return reply(400, msg, null);
    }
}
