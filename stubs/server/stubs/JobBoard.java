// Stands in for the job board service behind www.jobboard.example, www.recruit.example,
// www.jobportal.example and www.jobhub.example: job search, job categories, companies, one-key
// login and profiles, resume upload, job applications, version check, and its help page.
// Jobs, companies and categories come from stubs/data/jobboard.json.
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpsExchange;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

final class JobBoard {
    static final String[] EXP = {"不限", "在读学生", "应届毕业生", "1年以下", "1-2年", "3-5年", "6-7年", "8-10年", "10年以上"};
    static final String[] DEGREE = {"不限", "初中", "高中", "中技", "中专", "大专", "本科", "硕士", "博士", "其他"};
    static final String[] JOB_TYPE = {"全职", "兼职", "实习", "劳务派遣"};
    static final String[] COM_TYPE = {"不限", "外商独资", "中外合资", "国企", "民营公司", "外企代表处", "事业单位", "上市公司", "其他"};
    static final String[] COM_SIZE = {"不限", "20人以下", "20-99人", "100-499人", "500-999人", "1000人以上"};
    static final String[] SALARY = {"不限", "1000元以下", "1000-2000元", "2001-3000元", "3001-4500元", "4501-6000元",
            "6001-8000元", "8001-10000元", "10001-15000元", "15001-20000元", "20001-30000元", "30000元以上"};
    static final String[] PROFILE_FIELDS = {"user_id", "username", "sex", "person_siteurl", "job_keys", "file_name",
            "all_file_name", "birthday", "exp", "city", "degree", "job_status"};

    static JSONObject cities;
    static JSONArray categories;
    static final List<JSONObject> jobs = new ArrayList<>(); // newest first
    static final List<JSONObject> companies = new ArrayList<>();
    static final Map<Integer, JSONObject> companyById = new HashMap<>();
    static final Map<String, JSONObject> users = new HashMap<>(); // key: account \n account_type
    static int nextUserId = 10001;

    static void load(Path file) throws Exception {
        JSONObject d = new JSONObject(Files.readString(file, UTF_8));
        cities = d.getJSONObject("cities");
        categories = d.getJSONArray("categories");
        JSONArray cs = d.getJSONArray("companies"), js = d.getJSONArray("jobs");
        for (int i = 0; i < cs.length(); i++) {
            companies.add(cs.getJSONObject(i));
            companyById.put(cs.getJSONObject(i).getInt("id"), cs.getJSONObject(i));
        }
        for (int i = 0; i < js.length(); i++) jobs.add(js.getJSONObject(i));
        jobs.sort(Comparator.comparingInt((JSONObject j) -> j.optInt("date")).reversed());
    }

    static String label(String[] t, int code) { return code >= 0 && code < t.length ? t[code] : ""; }

    static JSONObject company(JSONObject job) throws Exception { return companyById.get(job.getInt("com")); }

    static JSONObject jobJson(JSONObject j) throws Exception {
        JSONObject c = company(j);
        return new JSONObject().put("job_id", j.getInt("id")).put("com_id", c.getInt("id"))
                .put("job_name", j.getString("name")).put("com_name", c.getString("name"))
                .put("dateline", String.valueOf(j.getInt("date")))
                .put("job_degree", label(DEGREE, j.getInt("degree"))).put("work_exp", label(EXP, j.getInt("exp")))
                .put("job_type", label(JOB_TYPE, j.getInt("type"))).put("salary", label(SALARY, j.getInt("salary")))
                .put("invite_num", String.valueOf(j.getInt("num")))
                .put("com_size", label(COM_SIZE, c.getInt("size"))).put("compete1", c.getString("industry"))
                .put("com_type", label(COM_TYPE, c.getInt("type")))
                .put("work_prov", cities.optString(c.getString("city"))).put("work_city", c.getString("city"))
                .put("work_desc", j.getString("desc")).put("email", c.getString("email"));
    }

    interface Conv { JSONObject apply(JSONObject o) throws Exception; }

    static JSONArray page(List<JSONObject> all, int page, int per, Conv f) throws Exception {
        if (page < 1) page = 1;
        if (per < 1) per = 10;
        JSONArray a = new JSONArray();
        for (int i = (page - 1) * per; i < all.size() && i < page * per; i++) a.put(f.apply(all.get(i)));
        return a;
    }

    static List<JSONObject> jobsWhere(Predicate<JSONObject> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject j : jobs) if (p.test(j)) l.add(j);
        return l;
    }

    static String city(JSONObject job) { try { return company(job).getString("city"); } catch (Exception e) { return ""; } }

    /** A search code: -1 = no filter, -2 = not a number (matches nothing). */
    static int code(String v) {
        v = v.trim();
        if (v.isEmpty()) return -1;
        int c = Req.num(v, -2);
        return c == 0 ? -1 : c;
    }

    static boolean is(int want, int have) { return want == -1 || want == have; }

    static JSONObject totalAndPage(List<JSONObject> l, String key, int page, int per) throws Exception {
        return new JSONObject().put(key, l.size()).put("list", page(l, page, per, JobBoard::jobJson));
    }

    static JSONObject search(Req r) throws Exception {
        String kw = r.get("keywords").trim().toLowerCase(Locale.ROOT), city = r.get("city").trim();
        int exp = code(r.get("work_year")), degree = code(r.get("degree")), type = code(r.get("work_type")),
                comType = code(r.get("com_type")), comSize = code(r.get("com_size")), salary = code(r.get("salary"));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject j : jobs) {
            JSONObject c = company(j);
            if ((kw.isEmpty() || j.getString("name").toLowerCase(Locale.ROOT).contains(kw)
                    || c.getString("name").toLowerCase(Locale.ROOT).contains(kw))
                    && (city.isEmpty() || city.equals(c.getString("city")))
                    && is(exp, j.getInt("exp")) && is(degree, j.getInt("degree")) && is(type, j.getInt("type"))
                    && is(salary, j.getInt("salary")) && is(comType, c.getInt("type")) && is(comSize, c.getInt("size")))
                l.add(j);
        }
        return totalAndPage(l, "total", Req.num(r.get("page"), 1), Req.num(r.get("perpage"), 10));
    }

    static JSONArray idNames(JSONArray a) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; a != null && i < a.length(); i++)
            out.put(new JSONObject().put("id", a.getJSONObject(i).getInt("id")).put("name", a.getJSONObject(i).getString("name")));
        return out;
    }

    /** The children of the category with this id at this level (1 or 2), or null. */
    static JSONArray children(int level, int id) throws Exception {
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            if (level == 1 && c.getInt("id") == id) return c.optJSONArray("sub");
            JSONArray sub = c.optJSONArray("sub");
            for (int k = 0; level == 2 && sub != null && k < sub.length(); k++)
                if (sub.getJSONObject(k).getInt("id") == id) return sub.getJSONObject(k).optJSONArray("sub");
        }
        return null;
    }

    static JSONObject store(Req.Upload f) throws Exception {
        Path dir = Path.of("target", "stubs-uploads");
        Files.createDirectories(dir);
        String name = f.name().replaceAll(".*[/\\\\]", "");
        Path dest = Files.createTempFile(dir, "", "_" + name.replaceAll("[^\\w.\\-\\u4e00-\\u9fff]", "_"));
        Files.write(dest, f.data());
        return new JSONObject().put("up_status", 1).put("file_name", name)
                .put("all_file_name", dest.toAbsolutePath().toString());
    }

    static final String MAILSET = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>如何开启邮箱SMTP服务</title></head><body>"
            + "<h3>如何开启邮箱的SMTP服务</h3><p>投递简历要用您自己的邮箱发信，邮箱须开启SMTP服务：</p><ol>"
            + "<li>在电脑上登录邮箱网页版，进入“设置”。</li>"
            + "<li>找到“POP3/SMTP/IMAP”或“客户端设置”一项。</li>"
            + "<li>开启“SMTP服务”，按提示完成验证。</li>"
            + "<li>若邮箱给出授权码（如QQ邮箱、163邮箱），请在应用里用授权码代替邮箱密码。</li>"
            + "<li>保存设置，回到应用重新投递。</li></ol></body></html>";

    static boolean handle(Req r) throws Exception {
        String[] s = r.seg;
        int n = s.length;
        if (n == 2 && s[0].equals("download") && s[1].matches("zhibao-\\d+\\.apk")) {
            // The download answers with a short text body that only names the requested file, not
            // an installable Android package, although it is labelled with the APK content type
            // that a real download would carry.
            r.send(200, "application/vnd.android.package-archive", ("placeholder for " + s[1] + "\n").getBytes(UTF_8));
            return true;
        }
        if (n < 3 || !s[0].equals("m")) return false;
        JSONObject ok = new JSONObject();
        switch (s[1] + "/" + s[2] + "/" + n) {
            case "job/index/3" -> r.json(200, search(r));
            case "job/citynewjobs/6" ->
                r.json(200, totalAndPage(jobsWhere(j -> city(j).equals(s[3])), "total", Req.num(s[4], 1), Req.num(s[5], 10)));
            case "job/recommendJob/6" -> {
                List<JSONObject> l = jobsWhere(j -> city(j).equals(s[3]));
                l.sort(Comparator.comparingInt((JSONObject j) -> j.optInt("num")).reversed()); // stable: ties stay newest first
                r.json(200, totalAndPage(l, "total", Req.num(s[4], 1), Req.num(s[5], 10)));
            }
            case "job/big_industry/3" -> r.json(200, ok.put("list", idNames(categories)));
            case "job/small_industry/4" -> r.json(200, ok.put("list", idNames(children(1, Req.num(s[3], -1)))));
            case "job/job_list/4" -> r.json(200, ok.put("list", idNames(children(2, Req.num(s[3], -1)))));
            case "company/index/3" -> {
                String kw = r.get("keywords").trim().toLowerCase(Locale.ROOT);
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : companies) if (c.getString("name").toLowerCase(Locale.ROOT).contains(kw)) l.add(c);
                r.json(200, ok.put("total", l.size()).put("list", page(l, Req.num(r.get("page"), 1), Req.num(r.get("perpage"), 10),
                        c -> new JSONObject().put("com_id", c.getInt("id")).put("com_name", c.getString("name")))));
            }
            case "company/view/4" -> {
                JSONObject c = companyById.get(Req.num(s[3], -1));
                if (c == null) r.json(404, ok.put("error", "no such company"));
                else r.json(200, ok.put("com_name", c.getString("name")).put("com_type", label(COM_TYPE, c.getInt("type")))
                        .put("com_industry", c.getString("industry")).put("com_size", label(COM_SIZE, c.getInt("size")))
                        .put("com_prov", cities.optString(c.getString("city"))).put("com_city", c.getString("city"))
                        .put("com_intro", c.getString("intro")));
            }
            case "company/getcompanyotherjob/6" -> {
                int id = Req.num(s[3], -1);
                r.json(200, totalAndPage(jobsWhere(j -> j.optInt("com") == id), "count", Req.num(s[4], 1), Req.num(s[5], 10)));
            }
            case "user/onekeylogin/3" -> r.json(200, login(r));
            case "user/updateinfo/3" -> r.json(200, update(r));
            case "user/uploadfile/3" -> {
                Req.Upload f = r.files.get("file_name");
                r.json(200, f == null ? ok.put("up_status", 0) : store(f));
            }
            case "user/getjob/3" -> {
                if (!(r.ex instanceof HttpsExchange)) { // the form carries the mailbox password
                    r.json(403, ok.put("error", "https only"));
                    return true;
                }
                String file = r.get("file_name").trim();
                if (file.isEmpty() || file.equals("null")) ok.put("error_no", 101);
                else if (r.get("email").trim().isEmpty()) ok.put("error_no", 102);
                else {
                    JSONObject a = new JSONObject();
                    for (String k : r.p.keySet()) if (!k.equals("mailpass")) a.put(k, r.get(k));
                    StubServer.APPLICATIONS.add(a);
                    ok.put("error_no", 200);
                }
                r.json(200, ok);
            }
            case "user/getversion/3" -> {
                int latest = Integer.getInteger("stubs.latestVersion", 0);
                if (latest > Req.num(r.get("version"), 0))
                    r.json(200, ok.put("status", 1).put("path", "http://www.jobboard.example/download/zhibao-" + latest + ".apk"));
                else r.json(200, ok.put("status", 0));
            }
            case "help/mailset/3" -> r.send(200, "text/html; charset=utf-8", MAILSET.getBytes(UTF_8));
            default -> { return false; }
        }
        return true;
    }

    static JSONObject login(Req r) throws Exception {
        String account = r.get("account");
        if (account.isEmpty()) return new JSONObject().put("log_status", 0);
        JSONObject out = new JSONObject().put("log_status", 1);
        synchronized (users) {
            JSONObject u = users.get(account + "\n" + r.get("account_type"));
            if (u == null) {
                u = new JSONObject().put("account", account).put("account_type", r.get("account_type"))
                        .put("user_id", String.valueOf(nextUserId++)).put("username", r.get("username")).put("sex", 0)
                        .put("person_siteurl", "").put("job_keys", "").put("file_name", "").put("all_file_name", "")
                        .put("birthday", 0).put("exp", "").put("province", "").put("city", "").put("degree", "")
                        .put("job_status", "");
                users.put(account + "\n" + r.get("account_type"), u);
            }
            for (String k : PROFILE_FIELDS) out.put(k, u.get(k));
        }
        return out;
    }

    static JSONObject update(Req r) throws Exception {
        JSONObject out = new JSONObject().put("up_status", 1);
        Req.Upload f = r.files.get("file_name");
        synchronized (users) {
            JSONObject u = users.get(r.get("account") + "\n" + r.get("account_type"));
            if (u == null) return out.put("up_status", 0);
            switch (Req.num(r.get("info_class"), 0)) {
                case 1 -> u.put("sex", Req.num(r.get("sex"), 0));
                case 2 -> u.put("person_siteurl", r.get("person_siteurl"));
                case 3 -> u.put("job_keys", r.get("job_keys"));
                case 4 -> {
                    if (f == null) return out.put("up_status", 0);
                    JSONObject stored = store(f);
                    u.put("file_name", stored.getString("file_name")).put("all_file_name", stored.getString("all_file_name"));
                    return stored;
                }
                case 5 -> u.put("birthday", Req.num(r.get("birthday"), 0));
                case 6 -> u.put("exp", r.get("exp"));
                case 7 -> u.put("province", r.get("province")).put("city", r.get("city"));
                case 8 -> u.put("degree", r.get("degree"));
                case 9 -> u.put("job_status", r.get("job_status"));
                default -> out.put("up_status", 0);
            }
        }
        return out;
    }

    static JSONObject user(String account, String accountType) throws Exception {
        synchronized (users) {
            JSONObject u = users.get(account + "\n" + accountType);
            return u == null ? null : new JSONObject(u.toString());
        }
    }
}
