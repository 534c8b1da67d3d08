/*
 * Part of the stand-in for the app's backend (see EtcServer): accounts (SMS codes, sign-up, login, profile, head
 * image, ETC card binding) and the home, news, ETC and outlet endpoints. Seed data: seed-etc.json beside this file.
 * Accounts, codes, tokens, feedback and reported events live in memory while the server runs.
 */
package etcserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import etcserver.EtcServer.Fail;
import etcserver.EtcServer.Req;

public class AccountApi {
    static final Map<String, Map<String, Object>> ACCOUNTS = new ConcurrentHashMap<>(); // mobile -> account
    static final Map<String, String[]> CODES = new ConcurrentHashMap<>(); // mobile -> {type, code}
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>(); // token -> mobile
    public static final List<Map<String, Object>> FEEDBACK = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    static final List<Map<String, Object>> EVENTS = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    static final Random RANDOM = new Random();
    static Map<String, Object> seed;

    /** The last SMS code sent to a mobile, or null. */
    public static String lastCode(String mobile) {
        String[] c = CODES.get(mobile);
        return c == null ? null : c[1];
    }

    @SuppressWarnings("unchecked")
    static void register() {
        seed = EtcServer.seed("seed-etc.json");
        for (Object o : (List<Object>) seed.get("accounts")) {
            Map<String, Object> a = new ConcurrentHashMap<>((Map<String, Object>) o);
            ACCOUNTS.put((String) a.get("mobile"), a);
        }
        EtcServer.PAGES.put("note", html("注意事项", "1. 车辆通过ETC专用车道时请减速至20公里/小时以下，保持车距。",
                "2. 吉通卡应插入电子标签内，请勿随意拆卸电子标签，拆卸后将无法正常通行。",
                "3. 储值卡余额不足时请及时充值，余额过低将被列入黑名单。",
                "4. 吉通卡遗失请尽快到服务网点办理挂失。"));
        EtcServer.PAGES.put("use_notice", html("使用须知", "1. 登录后可绑定吉通卡，查询卡片状态、余额及通行记录。",
                "2. 黑名单查询无需登录，输入吉通卡号即可查询。",
                "3. 记账卡余额请到发卡银行核实。",
                "4. 如有疑问，请通过意见反馈或到服务网点咨询。"));
        for (Map<String, Object> b : list("banners")) {
            EtcServer.PAGES.put("banner" + b.get("id"), html((String) b.get("name"), (String) b.get("content")));
        }
        for (Map<String, Object> n : list("notices")) {
            EtcServer.PAGES.put("notice" + n.get("id"), html((String) n.get("name"), (String) n.get("time"), (String) n.get("content")));
        }

        EtcServer.route("account/send_sms.json", AccountApi::sendSms);
        EtcServer.route("account/check_sms.json", req -> {
            checkCode(req, req.need("type"));
            return null;
        });
        EtcServer.route("account/signup.json", AccountApi::signup);
        EtcServer.route("account/reset_pwd.json", AccountApi::resetPwd);
        EtcServer.route("account/login.json", AccountApi::login);
        EtcServer.route("account/logout.json", req -> {
            user(req);
            TOKENS.remove(req.get("token").trim());
            return null;
        });
        EtcServer.route("account/my_info.json", AccountApi::myInfo);
        EtcServer.route("account/upload_head_image.json", AccountApi::uploadHead);
        EtcServer.route("account/bind_jd.json", AccountApi::bind);
        EtcServer.route("account/unbind_jd.json", req -> {
            Map<String, Object> a = user(req);
            if ("".equals(a.get("jdCardNo"))) throw new Fail("您还未绑定吉通卡");
            a.put("jdCardNo", "");
            return null;
        });

        EtcServer.route("business/index.json", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : list("banners")) {
                out.add(row("name", b.get("name"), "imageUrl", req.base + b.get("imageUrl"),
                        "link", page(req, "banner" + b.get("id"))));
            }
            return EtcServer.page(req, out).get("list");
        });
        EtcServer.route("business/notice.json", req -> notices(req).subList(0, Math.min(5, list("notices").size())));
        EtcServer.route("business/notice_all.json", req -> EtcServer.page(req, notices(req)));
        EtcServer.route("business/feedback.json", req -> {
            Map<String, Object> a = user(req);
            String content = req.get("content");
            if (content == null || content.trim().isEmpty()) throw new Fail("请输入您的意见");
            FEEDBACK.add(row("mobile", a.get("mobile"), "content", content.trim(), "time", System.currentTimeMillis()));
            return new EtcServer.Message("感谢您的反馈");
        });
        EtcServer.route("business/upload_event.json", AccountApi::uploadEvent);
        EtcServer.route("business/black_list.json", req -> {
            List<Object> rows = (List<Object>) ((Map<String, Object>) seed.get("blackList")).get(req.need("jdCardNo"));
            return EtcServer.page(req, rows == null ? new ArrayList<>() : rows);
        });
        EtcServer.route("business/traffic_log.json", AccountApi::trafficLog);
        EtcServer.route("business/service_type.json", req -> seed.get("outletTypes"));
        EtcServer.route("business/service_list.json", AccountApi::serviceList);
    }

    static Object sendSms(Req req) throws Fail {
        String mobile = req.need("mobile");
        String type = req.need("type");
        if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
        if ("SIGNUP".equals(type)) {
            if (ACCOUNTS.containsKey(mobile)) throw new Fail("该手机号已注册");
        } else if ("RESET_PWD".equals(type)) {
            if (!ACCOUNTS.containsKey(mobile)) throw new Fail("该手机号未注册");
        } else {
            throw new Fail("短信类型错误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(mobile, new String[]{type, code});
        // The code is only printed to the server's standard output; no text message goes out. A
        // client therefore finds the code in the server log or through lastCode, not on a phone.
        System.out.println("SMS to " + mobile + ": " + code);
        return null;
    }

    /** Checks mobile and code against the last code sent for the type; returns the mobile. */
    static String checkCode(Req req, String type) throws Fail {
        String mobile = req.need("mobile");
        String code = req.need("code");
        String[] sent = CODES.get(mobile);
        if (sent == null || !sent[0].equals(type)) throw new Fail("请先获取验证码");
        if (!sent[1].equals(code)) throw new Fail("验证码错误");
        return mobile;
    }

    static Object signup(Req req) throws Fail {
        String mobile = checkCode(req, "SIGNUP");
        String passwd = req.need("passwd");
        if (ACCOUNTS.containsKey(mobile)) throw new Fail("该手机号已注册");
        Map<String, Object> a = new ConcurrentHashMap<>();
        a.put("mobile", mobile);
        a.put("passwd", passwd);
        a.put("name", "用户" + mobile.substring(mobile.length() - 4));
        a.put("idCard", "");
        a.put("carNo", "");
        a.put("headImageUrl", "");
        a.put("jdCardNo", "");
        ACCOUNTS.put(mobile, a);
        CODES.remove(mobile);
        return null;
    }

    static Object resetPwd(Req req) throws Fail {
        String mobile = checkCode(req, "RESET_PWD");
        String passwd = req.need("passwd");
        Map<String, Object> a = ACCOUNTS.get(mobile);
        if (a == null) throw new Fail("该手机号未注册");
        a.put("passwd", passwd);
        CODES.remove(mobile);
        return null;
    }

    static Object login(Req req) throws Fail {
        String account = req.get("account") == null ? "" : req.get("account").trim();
        if (account.isEmpty()) throw new Fail("请输入账号");
        Map<String, Object> a = ACCOUNTS.get(account);
        if (a == null) throw new Fail("账号不存在");
        if (!((String) a.get("passwd")).equalsIgnoreCase(req.get("passwd") == null ? "" : req.get("passwd").trim())) {
            throw new Fail("密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, account);
        return row("token", token, "userName", account, "name", a.get("name"),
                "headImageUrl", a.get("headImageUrl"), "jdCardNo", a.get("jdCardNo"));
    }

    /** The account of the request's token, or a refusal asking to log in. */
    static Map<String, Object> user(Req req) throws Fail {
        String token = req.get("token");
        String mobile = token == null ? null : TOKENS.get(token.trim());
        Map<String, Object> a = mobile == null ? null : ACCOUNTS.get(mobile);
        if (a == null) throw new Fail("100002", "请先登录");
        return a;
    }

    static Object myInfo(Req req) throws Fail {
        Map<String, Object> a = user(req);
        if ("POST".equalsIgnoreCase(req.method)) {
            for (String f : new String[]{"name", "idCard", "carNo"}) {
                if (req.get(f) != null) a.put(f, req.get(f).trim());
            }
        }
        Map<String, Object> out = row("userName", a.get("mobile"), "name", a.get("name"),
                "idCard", a.get("idCard"), "carNo", a.get("carNo"), "headImageUrl", a.get("headImageUrl"),
                "jdCardNo", a.get("jdCardNo"));
        out.put("jdCard", card((String) a.get("jdCardNo")));
        return out;
    }

    static Object uploadHead(Req req) throws Fail {
        Map<String, Object> a = user(req);
        String url = store(req, "head");
        a.put("headImageUrl", url);
        return row("headImageUrl", url);
    }

    /** Keeps the "file" part in EtcServer.FILES under a new name; returns its absolute URL. */
    static String store(Req req, String prefix) throws Fail {
        byte[] file = req.files.get("file");
        if (file == null || file.length == 0) throw new Fail("请选择图片");
        String name = prefix + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12)
                + (file[0] == (byte) 0x89 ? ".png" : ".jpg");
        EtcServer.FILES.put(name, file);
        return req.base + "/etcApp/files/" + name;
    }

    static Object bind(Req req) throws Fail {
        Map<String, Object> a = user(req);
        String no = req.need("jdCardNo");
        String carNo = req.need("carNo");
        Map<String, Object> card = card(no);
        if (card == null) throw new Fail("未查询到该吉通卡信息");
        if (!carNo.equalsIgnoreCase((String) card.get("carNo"))) throw new Fail("车牌号与吉通卡信息不符");
        a.put("jdCardNo", no);
        return card;
    }

    /** A copy of the seeded card with that number, or null. */
    static Map<String, Object> card(String no) {
        for (Map<String, Object> c : list("cards")) {
            if (c.get("jdCardNo").equals(no)) return new LinkedHashMap<>(c);
        }
        return null;
    }

    static Object uploadEvent(Req req) throws Fail {
        String man = req.get("eventMan");
        String phone = req.get("phone");
        String content = req.get("content");
        if (man == null || man.trim().isEmpty()) throw new Fail("请输入姓名");
        if (phone == null || phone.trim().isEmpty()) throw new Fail("请输入电话号码");
        if (content == null || content.trim().isEmpty()) throw new Fail("请输入内容");
        String url = store(req, "event");
        EVENTS.add(row("eventMan", man.trim(), "phone", phone.trim(), "lng", req.get("lng"), "lat", req.get("lat"),
                "content", content.trim(), "imageUrl", url, "time", System.currentTimeMillis()));
        return new EtcServer.Message("爆料成功，感谢您的参与");
    }

    @SuppressWarnings("unchecked")
    static Object trafficLog(Req req) throws Fail {
        Map<String, Object> a = user(req);
        String no = (String) a.get("jdCardNo");
        if (no == null || no.isEmpty()) throw new Fail("请先绑定吉通卡");
        List<Object> all = (List<Object>) ((Map<String, Object>) seed.get("passRecords")).get(no);
        List<Map<String, Object>> out = new ArrayList<>();
        if (all != null) {
            for (Object o : all) out.add((Map<String, Object>) o);
        }
        out.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.get("enTime")).reversed());
        return EtcServer.page(req, out);
    }

    static Object serviceList(Req req) {
        String type = req.get("name") == null ? "" : req.get("name").trim();
        double lat, lng;
        try {
            lat = Double.parseDouble(req.get("lat"));
            lng = Double.parseDouble(req.get("lng"));
        } catch (RuntimeException e) {
            lat = Double.NaN;
            lng = Double.NaN;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        final Map<Map<String, Object>, Double> dist = new IdentityHashMap<>();
        for (Map<String, Object> o : list("outlets")) {
            if (!type.isEmpty() && !"全部网点".equals(type) && !type.equals(o.get("type"))) continue;
            Map<String, Object> r = new LinkedHashMap<>(o);
            r.put("introduceUrl", req.base + o.get("introduceUrl"));
            r.put("bankUrl", req.base + o.get("bankUrl"));
            if (Double.isNaN(lat)) {
                r.put("distance", "");
                dist.put(r, 0.0);
            } else {
                double km = EtcServer.km(lat, lng, Double.parseDouble((String) o.get("bzLat")), Double.parseDouble((String) o.get("bzLng")));
                r.put("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
                dist.put(r, km);
            }
            out.add(r);
        }
        out.sort(Comparator.comparing(dist::get));
        return EtcServer.page(req, out);
    }

    static List<Map<String, Object>> notices(Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : list("notices")) {
            out.add(row("name", n.get("name"), "link", page(req, "notice" + n.get("id"))));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) seed.get(key);
    }

    static String page(Req req, String key) {
        return req.base + "/etcApp/page/content.html?p=" + key;
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String html(String title, String... lines) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
        for (String l : lines) sb.append("<p>").append(l).append("</p>");
        return sb.append("</body></html>").toString();
    }
}
