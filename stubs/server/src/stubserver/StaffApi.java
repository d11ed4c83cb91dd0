// Stand-in server for the project's tests and runs: the staff API (/api.axd?method=..., /miapi.axd, /trapi.axd, /tfdapi.axd, /ldapapi.axd, /imageupload.axd, tutorial).
package stubserver;

import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Json.arr;
import static stubserver.Json.bool;
import static stubserver.Json.map;
import static stubserver.Json.maps;
import static stubserver.Json.num;
import static stubserver.Json.obj;
import static stubserver.Json.str;

/** Every staff API operation the app's proxies send, answered from the request and the data. */
final class StaffApi {
    private final StubServer s;
    private final SecureRandom rnd = new SecureRandom();
    /** token -> {uid, lastUse} */
    private final Map<String, Object[]> sessions = new HashMap<>();
    /** per session: next directory search page */
    private final Map<String, Integer> searchCursor = new HashMap<>();
    private final Map<String, String> pushIds = new HashMap<>();
    private Resp authError;

    StaffApi(StubServer s) { this.s = s; }

    int sessionCount() { synchronized (StubServer.LOCK) { return sessions.size(); } }

    // ---- users and sessions --------------------------------------------------------------

    List<Map<String, Object>> users() { return maps(s.doc("users"), "users"); }

    Map<String, Object> user(String id) {
        for (Map<String, Object> u : users()) if (String.valueOf(u.get("id")).equals(id)) return u;
        return null;
    }

    Map<String, Object> userByLogin(String login) {
        if (login == null) return null;
        String l = login.trim();
        for (Map<String, Object> u : users())
            if (!l.isEmpty() && (l.equalsIgnoreCase(str(u, "username")) || l.equals(str(u, "msisdn")) || l.equalsIgnoreCase(str(u, "email")))) return u;
        return null;
    }

    /** The user behind a token, or null (authError then holds the answer for the app). */
    String userOf(String token) {
        if (token == null || token.isEmpty()) { authError = Resp.error("17", "Invalid access token", "No token was sent; log in first."); return null; }
        Object[] sess = sessions.get(token);
        if (sess == null) { authError = Resp.error("17", "Invalid access token", "The token is unknown to the server; log in again."); return null; }
        long timeout = num(s.doc("configuration"), "session_timeout_minutes", 720) * 60000L;
        if (System.currentTimeMillis() - (Long) sess[1] > timeout) {
            sessions.remove(token);
            authError = Resp.error("18", "Session expired", "The session was idle too long; log in again.");
            return null;
        }
        sess[1] = System.currentTimeMillis();
        return (String) sess[0];
    }

    String uid(Req r) { return userOf(r.h("token")); }

    /** Credentials from "Authorization: Basic base64(user:pass)" (any Base64 alphabet) or msisdn/alc headers. */
    static String[] credentials(Req r) {
        String auth = r.h("Authorization");
        if (auth != null && auth.trim().toLowerCase(Locale.ROOT).startsWith("basic")) {
            String dec = StubServer.b64decodeLenient(auth.trim().substring(5));
            if (dec != null && dec.contains(":")) return new String[]{dec.substring(0, dec.indexOf(':')), dec.substring(dec.indexOf(':') + 1)};
        }
        if (r.h("msisdn") != null) return new String[]{r.h("msisdn"), r.h("alc") == null ? "" : r.h("alc")};
        return null;
    }

    private String newSession(String uid) {
        String t = "tk" + uid + "-" + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
        sessions.put(t, new Object[]{uid, System.currentTimeMillis()});
        return t;
    }

    Map<String, Object> userImage(Map<String, Object> u, String base) {
        String spec = str(u, "image", "/images/users/" + u.get("id") + ".png 128x128");
        return StubServer.img(base, spec);
    }

    // ---- dispatch --------------------------------------------------------------------------

    Resp handle(Req r) {
        String m = r.q.get("method");
        if (m == null || m.isEmpty()) return Resp.error("2", "Invalid parameter", "The method parameter is missing.");
        synchronized (StubServer.LOCK) {
            try {
                return op(r, m.trim().toLowerCase(Locale.ROOT));
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Resp.error("2", "Invalid parameter", String.valueOf(e));
            }
        }
    }

    private Resp op(Req r, String m) {
        switch (m) {
            // no token needed
            case "get_service": return getService(r);
            case "register_device": return registerDevice(r);
            case "check_for_updates": return checkForUpdates(r);
            case "get_configuration": return Resp.json(configuration(r));
            case "get_application_theme": return Resp.json(StubServer.out(s.doc("theme"), r.base));
            case "get_sub_links": return subLinks(r);
            case "login": return login(r);
            case "sign_up": return signUp(r);
            case "logout": { String t = r.h("token"); if (t != null) sessions.remove(t); return Resp.json(obj()); }
            case "send_password": return sendPassword(r);
            case "send_verification_code": return sendVerificationCode(r);
            case "verify_account": return verifyAccount(r);
            case "get_countries": return countries();
            case "get_governorates": return governorates(r);
            case "get_languages": return Resp.json(obj("language_list", arr(s.doc("profile"), "languages")));
            case "register_for_push": {
                String terminal = String.valueOf(r.h("application_terminal_code"));
                if ("false".equalsIgnoreCase(r.p("status"))) pushIds.remove(terminal); else pushIds.put(terminal, r.p("device_id"));
                return Resp.json(obj("subscribed", pushIds.containsKey(terminal)));
            }
            case "download": case "download_attachment": return s.hub.download(r);
            default: break;
        }
        // directory look-ups may authenticate with the login headers instead of a token
        String uid = uid(r);
        if (uid == null && (m.equals("search_contacts") || m.equals("get_contact"))) {
            String[] c = credentials(r);
            Map<String, Object> u = c == null ? null : userByLogin(c[0]);
            if (u != null && c[1].equals(str(u, "password"))) uid = str(u, "id");
        }
        if (uid == null) return authError;
        Map<String, Object> u = user(uid);
        if (u == null) return Resp.error("6", "Invalid subscriber", "The account no longer exists.");
        switch (m) {
            case "change_password": return changePassword(r, u);
            case "get_locales": return locales(r);
            case "get_my_locales": return myLocales(u);
            case "set_my_locales": return setMyLocales(r, u);
            case "get_my_profile": return Resp.json(profile(u, r.base));
            case "update_my_profile": return updateProfile(r, u);
            case "update_profile_image": return profileImage(r, u);
            case "get_medical_network": return medical(r);
            case "get_transportation_guide": return transport(r);
            case "get_archived_tips": return archivedTips(r);
            case "get_year_holidays": return holidays(r);
            case "search_contacts": return searchContacts(r, uid);
            case "get_contact": return getContact(r);
            case "get_messages": return messages(r, uid);
            case "update_messages_status": return updateMessageStatus(r, uid);
            case "get_unread_messages_count": return Resp.json(obj("count", unread(uid)));
            case "get_news": return news(r);
            case "get_files": return files(r);
            case "search": return search(r);
            default: return s.hub.http(r, m, uid);
        }
    }

    // ---- start-up chain ----------------------------------------------------------------------

    private Resp getService(Req r) {
        Map<String, Object> svc = s.doc("service");
        String code = r.q.get("service_code");
        boolean known = code == null || code.equalsIgnoreCase(str(map(svc, "service"), "code"));
        for (Object a : arr(svc, "aliases")) known |= String.valueOf(a).equalsIgnoreCase(code);
        for (Map<String, Object> o : maps(svc, "other_services"))
            for (Object a : arr(o, "aliases")) if (!known && String.valueOf(a).equalsIgnoreCase(code)) { known = true; svc = o; }
        if (!known) return Resp.error("2", "Unknown service", "No service is registered under the code '" + code + "'.");
        return Resp.json(StubServer.out(obj("service", svc.get("service"), "track_configuration", s.doc("service").get("track_configuration")), r.base));
    }

    /** The configuration, with the changes of the other service whose id the app sends in the "service" header. */
    private Map<String, Object> config(Req r) {
        Map<String, Object> cfg = new LinkedHashMap<>(s.doc("configuration"));
        for (Map<String, Object> o : maps(s.doc("service"), "other_services"))
            if (str(map(o, "service"), "id").equals(r.h("service"))) cfg.putAll(map(o, "configuration"));
        return cfg;
    }

    private Resp registerDevice(Req r) {
        String prof = r.form().getOrDefault("device_profile", r.text());
        Map<String, Object> dev = map(Json.tryParse(prof));
        if (dev == null) return Resp.error("2", "Invalid parameter", "device_profile must be a JSON object.");
        String key = str(dev, "application_uid", "") + "|" + str(dev, "model", "") + "|" + str(dev, "platform", "");
        String terminal = "T" + Integer.toHexString(key.hashCode() & 0x7fffffff).toUpperCase(Locale.ROOT);
        Map<String, Object> devices = s.doc("devices");
        dev.put("registered", StubServer.fmt(new Date(), StubServer.TS));
        devices.put(terminal, dev);
        s.save("devices");
        return Resp.json(obj("application_terminal", terminal));
    }

    Map<String, Object> configuration(Req r) {
        Map<String, Object> cfg = config(r);
        cfg.remove("web_package");
        cfg.remove("application_version");
        cfg.remove("session_timeout_minutes");
        Map<String, Object> c = map(StubServer.out(cfg, r.base));
        Map<String, Object> launcher = link(str(s.doc("links"), "launcher_id"));
        if (launcher != null) c.put("launcher_link", StubServer.out(launcher, r.base));
        c.put("messaging_chat_address", obj("ip", r.host(), "secured", false,
                "secured_port", String.valueOf(s.httpsPort > 0 ? s.httpsPort : s.httpPort), "unsecured_port", String.valueOf(s.httpPort)));
        return c;
    }

    private Resp checkForUpdates(Req r) {
        Map<String, Object> cfg = config(r);
        String linksRev = str(s.doc("links"), "revision", "1");
        String themeRev = str(s.doc("theme"), "revision", "1");
        String tutRev = str(s.doc("tutorial"), "revision", "1");
        String cfgRev = str(cfg, "configuration_revision", "1");
        boolean forceLinks = !linksRev.equals(r.q.get("links_revision"));
        boolean slider = str(s.doc("links"), "slider_id") != null;
        Map<String, Object> out = obj(
                "force_theme_update", !themeRev.equals(r.q.get("application_theme_revision")),
                "force_links_update", forceLinks,
                "force_slider_links_update", slider && !linksRev.equals(r.q.get("slider_links_revision")),
                "force_tutorial_update", bool(cfg, "enable_tutorial", false) && !tutRev.equals(r.q.get("tutorial_revision")),
                "links_revision", Long.parseLong(linksRev),
                "application_version", version(r, map(cfg, "application_version")),
                "application_resources", new ArrayList<>());
        if (!cfgRev.equals(r.q.get("configuration_revision"))) out.put("configuration", configuration(r));
        Map<String, Object> wp = map(cfg, "web_package");
        // an app that holds the package is offered the newer version when the data names one
        String version = wp != null && wp.get("newer_version") != null && str(wp, "version", "").equals(r.q.get("web_package_version"))
                ? str(wp, "newer_version") : str(wp, "version", "");
        if (wp != null && !version.equals(r.q.get("web_package_version"))) {
            String path = str(wp, "path", "/web/package.zip");
            out.put("web_package", obj("version", version, "update_mode", num(wp, "update_mode", 2),
                    "updates", Json.list(obj("url", r.base + path, "type", 0, "size", s.sizeOf(path)))));
        }
        return Resp.json(out);
    }

    /** Compares the app's "version" header with the data's latest and minimum versions; "notify" makes an older one an optional update (2). */
    private static Map<String, Object> version(Req r, Map<String, Object> v) {
        String latest = str(v, "latest_version", "1.0"), min = str(v, "min_version", "0");
        String mine = r.h("version");
        int status = mine == null || cmp(mine, latest) >= 0 ? 0 : cmp(mine, min) < 0 ? 3 : bool(v, "notify", false) ? 2 : 1;
        return obj("is_latest", status == 0, "is_discontinued", status == 3, "status", status,
                "user_message", status == 0 ? "You have the latest version." : "Version " + latest + " is available.",
                "latest_version", latest, "latest_version_url", r.base + str(v, "download_path", "/downloads/app.apk"));
    }

    private static int cmp(String a, String b) {
        String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            long p = k < x.length && !x[k].isEmpty() ? Long.parseLong(x[k]) : 0, q = k < y.length && !y[k].isEmpty() ? Long.parseLong(y[k]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    Map<String, Object> link(String id) {
        for (Map<String, Object> l : maps(s.doc("links"), "links")) if (String.valueOf(l.get("id")).equals(id)) return l;
        return null;
    }

    private Resp subLinks(Req r) {
        String parent = r.q.getOrDefault("parent_id", "-1");
        List<Map<String, Object>> all = maps(s.doc("links"), "links");
        if (!parent.equals("-1") && !parent.isEmpty() && link(parent) == null)
            return Resp.error("2", "Invalid parameter", "No link has the id '" + parent + "'.");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : all) {
            if (parent.equals("-1") || parent.isEmpty() || underParent(l, parent, all)) out.add(StubServer.out(l, r.base));
        }
        return Resp.json(obj("link_list", out, "links_revision", num(s.doc("links"), "revision", 1)));
    }

    private boolean underParent(Map<String, Object> l, String parent, List<Map<String, Object>> all) {
        String p = str(l, "parent_id");
        for (int depth = 0; p != null && depth < 20; depth++) {
            if (p.equals(parent)) return true;
            Map<String, Object> up = link(p);
            p = up == null ? null : str(up, "parent_id");
        }
        return false;
    }

    // ---- login, sign-up, passwords, activation -----------------------------------------------

    private Resp login(Req r) {
        String[] c = credentials(r);
        if (c == null) return Resp.error("5", "Authentication failed", "No credentials were sent (Authorization Basic or msisdn/alc headers).");
        Map<String, Object> u = userByLogin(c[0]);
        if (u == null || !c[1].equals(str(u, "password")))
            return Resp.error("5", "Invalid username or password", "The user name or the password is not correct.");
        if (bool(u, "deactivated", false)) return Resp.error("10", "Account deactivated", "This account was deactivated.");
        return Resp.json(loginAnswer(u, r));
    }

    private Map<String, Object> loginAnswer(Map<String, Object> u, Req r) {
        String uid = str(u, "id");
        Map<String, Object> tips = s.doc("tips");
        List<Object> today = new ArrayList<>();
        Map<String, Object> best = null;
        Date now = new Date();
        for (Map<String, Object> t : maps(tips, "tips")) {
            Date d = tipDate(t);
            if (d.after(now)) continue;
            if (best == null || d.after(tipDate(best))) best = t;
        }
        if (best != null) today.add(StubServer.out(best, r.base));
        return obj("token", newSession(uid), "name", str(u, "display_name"), "user_image", userImage(u, r.base),
                "force_profile_update", bool(u, "force_profile_update", false),
                "force_msisdn_verification", bool(u, "force_msisdn_verification", false),
                "roles", arr(u, "roles"), "today_tip_List", today,
                "tip_display_strategy", tips.get("display_strategy"));
    }

    private static Date tipDate(Map<String, Object> t) {
        Object d = t.get("date");
        Map<String, Object> dm = map(d);
        return StubServer.date(dm != null ? str(dm, "$date", str(dm, "value")) : String.valueOf(d));
    }

    private Resp signUp(Req r) {
        String[] c = credentials(r);
        if (c == null || c[0].trim().isEmpty() || c[1].isEmpty())
            return Resp.error("2", "Invalid parameter", "A user name and a password are needed to sign up.");
        if (userByLogin(c[0]) != null) return Resp.error("118", "Account already exists", "An account with this user name already exists.");
        long max = 1000;
        for (Map<String, Object> u : users()) max = Math.max(max, num(u, "id", 0));
        String name = c[0].trim();
        Map<String, Object> u = obj("id", String.valueOf(max + 1), "username", name, "password", c[1],
                "msisdn", name.matches("\\+?\\d{6,}") ? name : "", "display_name", name, "email", "",
                "gender", 0, "color", "607D8B", "country_id", r.h("ctry_id") != null ? r.h("ctry_id") : str(s.doc("profile"), "default_country_id"),
                "roles", Json.list("employee"), "status", "", "force_profile_update", false, "force_msisdn_verification", false);
        arr(s.doc("users"), "users").add(u);
        s.save("users");
        return Resp.json(loginAnswer(u, r));
    }

    private Resp sendPassword(Req r) {
        String msisdn = r.p("msisdn");
        if (msisdn == null) { String[] c = credentials(r); if (c != null) msisdn = c[0]; }
        Map<String, Object> u = userByLogin(msisdn);
        if (u == null) return Resp.error("6", "Invalid subscriber", "No account is registered with '" + msisdn + "'.");
        boolean mail = str(u, "msisdn", "").isEmpty() && !str(u, "email", "").isEmpty();
        return Resp.json(obj("method", mail ? 1 : 0));
    }

    private Resp changePassword(Req r, Map<String, Object> u) {
        String old = r.p("old_password"), nw = r.p("new_password");
        // a wrong old password is a bad parameter (2): 5 would tell the app that its own login failed
        if (old == null || !old.equals(str(u, "password"))) return Resp.error("2", "Invalid parameter", "The old password is not correct.");
        if (nw == null || nw.length() < 4) return Resp.error("2", "Invalid parameter", "The new password must have at least 4 characters.");
        u.put("password", nw);
        s.save("users");
        return Resp.json(obj());
    }

    /** The activation code sent for a number is its last four digits. */
    private static String activationCode(String msisdn) {
        String d = msisdn == null ? "" : msisdn.replaceAll("\\D", "");
        return d.length() >= 4 ? d.substring(d.length() - 4) : String.format("%4s", d).replace(' ', '0');
    }

    private Resp sendVerificationCode(Req r) {
        String msisdn = r.p("msisdn");
        if (msisdn == null || msisdn.replaceAll("\\D", "").length() < 6) return Resp.error("2", "Invalid parameter", "A mobile number is needed.");
        return Resp.json(obj());
    }

    private Resp verifyAccount(Req r) {
        String msisdn = r.p("msisdn"), code = r.p("activation_code");
        if (msisdn == null || code == null || !code.trim().equals(activationCode(msisdn)))
            return Resp.error("2", "Invalid activation code", "The activation code does not match the one sent to " + msisdn + ".");
        String uid = r.h("token") == null ? null : userOf(r.h("token"));
        Map<String, Object> u = uid != null ? user(uid) : userByLogin(msisdn);
        if (u != null) {
            u.put("msisdn", msisdn);
            u.put("force_msisdn_verification", false);
            s.save("users");
        }
        return Resp.json(obj());
    }

    // ---- profile and reference data ------------------------------------------------------------

    private Map<String, Object> country(String id) {
        for (Map<String, Object> c : maps(s.doc("profile"), "countries")) if (String.valueOf(c.get("id")).equals(id)) return c;
        return null;
    }

    private Resp countries() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : maps(s.doc("profile"), "countries")) out.add(obj("id", str(c, "id"), "name", str(c, "name"), "dialing_code", str(c, "dialing_code")));
        return Resp.json(obj("country_list", out, "default_country_id", str(s.doc("profile"), "default_country_id")));
    }

    private Resp governorates(Req r) {
        String id = r.p("country_id");
        Map<String, Object> c = country(id == null ? str(s.doc("profile"), "default_country_id") : id);
        if (c == null) return Resp.error("2", "Invalid parameter", "Unknown country '" + id + "'.");
        return Resp.json(obj("governorate_list", arr(c, "governorates")));
    }

    private Resp locales(Req r) {
        String ctry = r.p("country_id"), p1 = r.p("primary_language_code"), p2 = r.p("secondary_language_code");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : maps(s.doc("profile"), "locales")) {
            if (ctry != null && !ctry.equals(str(l, "country_id"))) continue;
            String lang = str(l, "language_code");
            if ((p1 != null || p2 != null) && !(lang.equals(p1) || lang.equals(p2))) continue;
            out.add(localeOut(l));
        }
        return Resp.json(obj("locale_list", out));
    }

    private static Map<String, Object> localeOut(Map<String, Object> l) {
        return obj("id", str(l, "id"), "name", str(l, "name"), "description", str(l, "description"), "rtl", bool(l, "rtl", false));
    }

    private Resp myLocales(Map<String, Object> u) {
        List<Object> ids = arr(u, "locale_ids");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : maps(s.doc("profile"), "locales"))
            if (ids.isEmpty() ? str(l, "country_id", "").equals(str(u, "country_id")) : ids.contains(str(l, "id"))) out.add(localeOut(l));
        String active = str(u, "active_locale_id", out.isEmpty() ? "" : str(map(out.get(0)), "id"));
        return Resp.json(obj("active_locale_id", active, "locale_list", out));
    }

    private Resp setMyLocales(Req r, Map<String, Object> u) {
        String list = r.p("locale_id_list"), active = r.p("active_locale_id");
        List<Object> ids = new ArrayList<>();
        if (list != null) for (String id : list.split(",")) {
            if (id.trim().isEmpty()) continue;
            boolean known = false;
            for (Map<String, Object> l : maps(s.doc("profile"), "locales")) known |= id.trim().equals(str(l, "id"));
            if (!known) return Resp.error("2", "Invalid parameter", "Unknown locale '" + id + "'.");
            ids.add(id.trim());
        }
        if (!ids.isEmpty()) u.put("locale_ids", ids);
        if (active != null) u.put("active_locale_id", active);
        s.save("users");
        return Resp.json(obj());
    }

    Map<String, Object> profile(Map<String, Object> u, String base) {
        Map<String, Object> c = country(str(u, "country_id"));
        Map<String, Object> gov = null;
        if (c != null) for (Map<String, Object> g : maps(c, "governorates")) if (str(g, "id").equals(str(u, "governorate_id"))) gov = g;
        String dob = str(u, "date_of_birth");
        return obj("subscription_id", str(u, "id"), "display_name", str(u, "display_name"), "gender", num(u, "gender", 0),
                "date_of_birth", dob == null || dob.isEmpty() ? null : StubServer.dl(StubServer.date(dob)),
                "msisdn", str(u, "msisdn"), "email", str(u, "email"),
                "country", c == null ? null : obj("id", str(c, "id"), "name", str(c, "name"), "dialing_code", str(c, "dialing_code")),
                "governorate", gov, "primary_language_code", str(u, "primary_language_code"),
                "secondary_language_code", str(u, "secondary_language_code"), "status", str(u, "status"),
                "image", userImage(u, base), "color", str(u, "color"));
    }

    private Resp updateProfile(Req r, Map<String, Object> u) {
        String[][] fields = {{"display_name", "display_name"}, {"country_id", "country_id"}, {"governorate_id", "governorate_id"},
                {"email", "email"}, {"primary_language_code", "primary_language_code"}, {"secondary_language_code", "secondary_language_code"}, {"status", "status"}};
        for (String[] f : fields) { String v = r.p(f[0]); if (v != null) u.put(f[1], v); }
        String g = r.p("gender");
        if (g != null) u.put("gender", Long.parseLong(g.trim()));
        String dob = r.p("date_of_birth");
        if (dob != null) {
            if (!dob.trim().matches("\\d{8}")) return Resp.error("2", "Invalid parameter", "date_of_birth must be yyyyMMdd.");
            u.put("date_of_birth", dob.trim() + "000000");
        }
        if (r.p("country_id") != null && country(r.p("country_id")) == null) return Resp.error("2", "Invalid parameter", "Unknown country.");
        u.put("force_profile_update", false);
        s.save("users");
        return Resp.json(profile(u, r.base));
    }

    private Resp profileImage(Req r, Map<String, Object> u) {
        if (bool(obj("v", r.q.get("remove")), "v", false) || r.body.length == 0) {
            u.remove("image");
        } else {
            int[] wh = StubServer.imageSize(r.body, 128);
            String ext = StubServer.contentType("x", r.body).contains("jpeg") ? ".jpg" : ".png";
            String path = "/uploads/profile-" + u.get("id") + "-" + Long.toHexString(System.currentTimeMillis()) + ext;
            s.blobs.put(path, r.body);
            u.put("image", path + " " + wh[0] + "x" + wh[1]);
        }
        s.save("users");
        return Resp.json(obj("image", userImage(u, r.base)));
    }

    // ---- medical, transport, tips, holidays ----------------------------------------------------

    private Resp medical(Req r) {
        Map<String, Object> d = s.doc("medical");
        long rev = num(d, "revision", 1);
        long have = num(obj("v", r.q.get("medical_entities_revision")), "v", 0);
        Map<String, Object> out = obj("medical_network_info", d.get("info"),
                "medical_entities", obj("medical_entities_revision", rev, "medical_entity_list", have == rev ? new ArrayList<>() : d.get("entities")));
        if (flag(r, "include_regions")) out.put("region_list", d.get("regions"));
        if (flag(r, "include_service_groups")) out.put("service_group_list", d.get("service_groups"));
        if (flag(r, "include_service_types")) out.put("service_type_list", d.get("service_types"));
        if (flag(r, "include_specialties")) out.put("specialty_list", d.get("specialties"));
        return Resp.json(StubServer.out(out, r.base));
    }

    private static boolean flag(Req r, String k) { return !"false".equalsIgnoreCase(r.q.get(k)); }

    private Resp transport(Req r) {
        Map<String, Object> d = s.doc("transportation");
        long rev = num(d, "revision", 1);
        boolean same = String.valueOf(rev).equals(r.q.get("transportation_guide_revision"));
        return Resp.json(StubServer.out(obj("transportation_guide_revision", rev, "premises_list", d.get("premises"),
                "route_list", same ? new ArrayList<>() : d.get("routes"), "round_list", same ? new ArrayList<>() : d.get("rounds"),
                "transportation_guide_info", d.get("info"), "source_locations", d.get("source_locations"),
                "destination_locations", d.get("destination_locations")), r.base));
    }

    private Resp archivedTips(Req r) {
        String before = r.q.get("before_date");
        Date limit = before == null ? new Date(Long.MAX_VALUE) : StubServer.date(before);
        long n = num(obj("v", r.q.get("num_of_tip")), "v", -1);
        List<Map<String, Object>> tips = new ArrayList<>(maps(s.doc("tips"), "tips"));
        tips.removeIf(t -> !tipDate(t).before(limit) && !tipDate(t).equals(limit));
        tips.removeIf(t -> tipDate(t).after(new Date()));
        tips.sort(Comparator.comparing(StaffApi::tipDate).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : tips) if (n < 0 || out.size() < n) out.add(StubServer.out(t, r.base));
        return Resp.json(obj("tips_list", out));
    }

    private Resp holidays(Req r) {
        String y = r.q.get("year");
        if (y == null || !y.trim().matches("\\d{4}")) return Resp.error("2", "Invalid parameter", "year (yyyy) is required.");
        int year = Integer.parseInt(y.trim());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : maps(s.doc("holidays"), "holidays")) {
            Calendar c = Calendar.getInstance();
            String start = str(h, "start");
            if (start != null) {
                c.setTime(StubServer.date(start));
                if (c.get(Calendar.YEAR) != year) continue;
            } else {
                c.clear();
                c.set(year, (int) num(h, "month", 1) - 1, (int) num(h, "day", 1));
            }
            Date from = c.getTime();
            c.add(Calendar.DAY_OF_MONTH, (int) num(h, "days", 1) - 1);
            out.add(obj("name", str(h, "name"), "start_date", StubServer.dl(from), "end_date", StubServer.dl(c.getTime())));
        }
        return Resp.json(obj("holiday_list", out));
    }

    // ---- directory (LDAP) ------------------------------------------------------------------------

    private Map<String, Object> dirEntry(String id) {
        for (Map<String, Object> c : maps(s.doc("contacts"), "contacts")) if (str(c, "user_name", "").equalsIgnoreCase(id)) return c;
        return null;
    }

    private Map<String, Object> dirOut(Map<String, Object> c) {
        Map<String, Object> o = new LinkedHashMap<>(c);
        Map<String, Object> mgr = dirEntry(str(c, "manager", ""));
        o.put("manager", mgr == null ? null : obj("id", str(mgr, "user_name"), "name", fullName(mgr)));
        List<Object> reps = new ArrayList<>();
        for (Map<String, Object> x : maps(s.doc("contacts"), "contacts"))
            if (str(c, "user_name").equalsIgnoreCase(str(x, "manager", ""))) reps.add(obj("id", str(x, "user_name"), "name", fullName(x)));
        o.put("direct_reporters", reps);
        o.values().removeIf(v -> v == null);
        return o;
    }

    private static String fullName(Map<String, Object> c) { return (str(c, "first_name", "") + " " + str(c, "last_name", "")).trim(); }

    private Resp searchContacts(Req r, String uid) {
        String kw = r.q.get("search_keyword");
        boolean more = "true".equalsIgnoreCase(r.q.get("more"));
        String key = r.h("token") != null ? r.h("token") : uid;
        int page = (int) num(s.doc("contacts"), "page_size", 10);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> c : maps(s.doc("contacts"), "contacts")) {
            if (kw == null || kw.trim().isEmpty()) { hits.add(c); continue; }
            String k = kw.trim().toLowerCase(Locale.ROOT);
            for (String f : new String[]{"first_name", "second_name", "last_name", "user_name", "department", "position", "email", "mobile"})
                if (str(c, f, "").toLowerCase(Locale.ROOT).contains(k)) { hits.add(c); break; }
        }
        int from = more ? searchCursor.getOrDefault(key + "|" + kw, 0) : 0;
        int to = Math.min(hits.size(), from + page);
        searchCursor.put(key + "|" + kw, to);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : hits.subList(Math.min(from, hits.size()), to)) out.add(dirOut(c));
        return Resp.json(obj("contact_list", out, "has_more", to < hits.size()));
    }

    private Resp getContact(Req r) {
        String id = r.q.get("id");
        Map<String, Object> c = dirEntry(id == null ? "" : id.replace("ANND", "&"));
        if (c == null) return Resp.error("2", "Contact not found", "No directory entry has the id '" + id + "'.");
        return Resp.json(dirOut(c));
    }

    // ---- notifications -----------------------------------------------------------------------------

    private List<Map<String, Object>> visibleMessages(String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : maps(s.doc("notifications"), "messages")) {
            List<Object> to = arr(m, "recipients");
            if (to.isEmpty() || to.contains(uid)) out.add(m);
        }
        out.sort((a, b) -> Long.compare(num(b, "id", 0), num(a, "id", 0)));
        return out;
    }

    private Map<String, Object> statusOf(String uid, String msgId) {
        Map<String, Object> mine = map(s.doc("notification_status"), uid);
        return mine == null ? null : map(mine, msgId);
    }

    private int unread(String uid) {
        int n = 0;
        for (Map<String, Object> m : visibleMessages(uid)) {
            Map<String, Object> st = statusOf(uid, str(m, "id"));
            if (st == null || num(st, "status", 1) < 4) n++;
        }
        return n;
    }

    private Resp messages(Req r, String uid) {
        String type = r.q.get("type"), cursor = r.q.get("id");
        boolean older = "1".equals(r.q.get("retrieval_direction"));
        boolean unreadOnly = "true".equalsIgnoreCase(r.q.get("unread_only"));
        int count = (int) Math.max(1, num(obj("v", r.q.get("count")), "v", 20));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> m : visibleMessages(uid)) {
            if (type != null && !type.equals(str(m, "type"))) continue;
            Map<String, Object> st = statusOf(uid, str(m, "id"));
            if (unreadOnly && st != null && num(st, "status", 1) >= 4) continue;
            long id = num(m, "id", 0);
            if (cursor != null && !cursor.isEmpty()) {
                long c = num(obj("v", cursor), "v", 0);
                if (older ? id >= c : id <= c) continue;
            }
            all.add(m);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : all.subList(0, Math.min(count, all.size()))) {
            Map<String, Object> o = map(StubServer.out(m, r.base));
            o.remove("recipients");
            Map<String, Object> st = statusOf(uid, str(m, "id"));
            o.put("message_status", obj("status", st == null ? 1 : num(st, "status", 1),
                    "date", StubServer.dl(st == null ? new Date() : StubServer.date(str(st, "date")))));
            out.add(o);
        }
        return Resp.json(obj("message_list", out, "has_more", all.size() > count, "unread_messages_count", unread(uid)));
    }

    private Resp updateMessageStatus(Req r, String uid) {
        String raw = r.form().getOrDefault("messages_status", r.q.get("messages_status"));
        Map<String, Object> body = map(Json.tryParse(raw));
        if (body == null) return Resp.error("2", "Invalid parameter", "messages_status must be a JSON object.");
        Map<String, Object> all = s.doc("notification_status");
        Map<String, Object> mine = map(all, uid);
        if (mine == null) { mine = new LinkedHashMap<>(); all.put(uid, mine); }
        for (Map<String, Object> st : maps(body, "message_status_list")) {
            String id = str(st, "message_id");
            Map<String, Object> old = map(mine, id);
            long status = num(st, "status", 3);
            if (old != null && num(old, "status", 0) >= status) continue;
            String when = str(map(st, "date"), "value", "").replaceAll("\\D", "");
            mine.put(id, obj("status", status, "date", when.length() >= 14 ? when.substring(0, 14) : StubServer.fmt(new Date(), StubServer.TS)));
        }
        s.save("notification_status");
        return Resp.json(obj());
    }

    // ---- news, files, tutorial, search ---------------------------------------------------------

    /** A page of news or file items: RECENT (0) newer than the cursor, OLDER (1) older; -1 means the newest page. */
    private List<Object> page(List<Map<String, Object>> items, String cursor, boolean older, int size, Req r, String extraKey, String extraVal) {
        List<Map<String, Object>> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> Long.compare(num(b, "id", 0), num(a, "id", 0)));
        long c = cursor == null || cursor.isEmpty() ? -1 : num(obj("v", cursor), "v", -1);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> it : sorted) {
            long id = num(it, "id", 0);
            if (c >= 0 && (older ? id >= c : id <= c)) continue;
            if (out.size() >= size) break;
            Map<String, Object> o = map(StubServer.out(it, r.base));
            o.put("id", str(it, "id"));
            o.put(extraKey, extraVal);
            if (!o.containsKey("name")) o.put("name", o.getOrDefault("headline", StubServer.ls(str(it, "id"))));
            out.add(o);
        }
        return out;
    }

    private Resp news(Req r) {
        String src = r.q.get("source_id");
        Map<String, Object> source = map(map(s.doc("news"), "sources"), src == null ? "" : src);
        if (source == null) return Resp.error("2", "Invalid parameter", "Unknown news source '" + src + "'.");
        String dir = r.q.getOrDefault("direction", "0");
        List<Object> items = page(maps(source, "items"), r.q.get("news_id"), dir.equals("1"), (int) num(source, "page_size", 5), r, "source_id", src);
        return Resp.json(obj("data", obj("news_content_list", items, "news_categories_list", StubServer.out(arr(source, "categories"), r.base)),
                "expiration", obj("duration", num(source, "cache_seconds", 300), "is_allowed", true)));
    }

    private Resp files(Req r) {
        String id = r.q.get("list_id");
        Map<String, Object> list = map(map(s.doc("files"), "lists"), id == null ? "" : id);
        if (list == null) return Resp.error("2", "Invalid parameter", "Unknown file list '" + id + "'.");
        String dir = r.q.getOrDefault("direction", "1");
        List<Object> items = page(maps(list, "items"), r.q.get("last_file_id"), dir.equals("1"), (int) num(list, "page_size", 10), r, "list_id", id);
        return Resp.json(obj("data", obj("file_content_list", items, "file_categories_list", StubServer.out(arr(list, "categories"), r.base)),
                "expiration", obj("duration", num(list, "cache_seconds", 300), "is_allowed", true)));
    }

    Resp tutorial(Req r) {
        synchronized (StubServer.LOCK) {
            Map<String, Object> t = s.doc("tutorial");
            String rev = str(t, "revision", "1");
            if (rev.equals(r.q.get("revision"))) return Resp.json(obj("data", null));
            Map<String, Object> data = map(StubServer.out(t, r.base));
            data.put("revision", Long.parseLong(rev));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", data);
            return Resp.json(out);
        }
    }

    private Resp search(Req r) {
        String kw = r.q.getOrDefault("search_keyword", "").toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        if (!kw.isEmpty()) for (Map<String, Object> l : maps(s.doc("links"), "links")) {
            String text = Json.write(l).toLowerCase(Locale.ROOT);
            if (!text.contains(kw)) continue;
            String title = "";
            for (Object v : l.values()) { Map<String, Object> c = map(v); if (c != null && map(c, "name") != null) title = str(map(c, "name"), "en", ""); }
            out.add(obj("title", title, "phrase", kw, "content_id", str(l, "id"), "content_type", num(l, "type", 0), "sub_content_type", 0));
        }
        return Resp.json(obj("search_result_list", out));
    }
}
