package com.torravel.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The weather, almanac and city-id data (model.CardMessage's addresses), as plain GETs answered
 * with JSON. Everything is computed from the data file stubs/server/data/weather.csv (the areas
 * with their climate, the kinds of weather, alarms, lunar years, solar terms and day officers)
 * and the date: a day's weather is the area's seasonal mean moved by a day-and-area number, the
 * hours follow a daily curve between the day's low and high.
 * Weather answers carry msg "Sucess" (as the weather provider spells it); an unknown city id or a
 * missing key gets msg "Fail". Almanac answers carry reason "successed", or an error reason.
 * The data file is found at the system property "stubserver.data", else at
 * stubs/server/data/weather.csv under the working directory or one of its parents.
 */
final class WeatherService {
    private WeatherService() {
    }

    static final String OK = "Sucess";
    static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00:00");

    static void register(Routes r) {
        r.get("/weather/forecast7d", q -> city(q) == null ? fail(q) : forecast(city(q), today()));
        r.get("/weather/observe", q -> city(q) == null ? fail(q) : observe(city(q), now()));
        r.get("/weather/hours", q -> city(q) == null ? fail(q) : hours(city(q), now()));
        r.get("/weather/alarm", q -> q.get("key") == null ? fail(q) : alarms());
        r.get("/weather/cityid", q -> q.get("key") == null ? fail(q) : cityTree());
        r.get("/almanac/laohuangli", WeatherService::almanac);
    }

    static LocalDate today() {
        return LocalDate.now(BEIJING);
    }

    static LocalDateTime now() {
        return LocalDateTime.now(BEIJING);
    }

    // ---- the data file ----

    record Area(String id, String province, String city, String name, int janHigh, int janLow,
                int julHigh, int julLow, int humidity, int wind) {
    }

    record Sky(String code, String text, int humidity, int minLow, int maxLow) {
    }

    record Alarm(String areaId, String type, String level, String content) {
    }

    record LunarYear(int year, LocalDate start, int leapMonth) {
    }

    record Officer(String name, String yi, String ji) {
    }

    static final class Data {
        final List<Area> areas = new ArrayList<>();
        final List<Sky> skies = new ArrayList<>();
        final List<String> winds = new ArrayList<>();
        final List<Alarm> alarms = new ArrayList<>();
        final List<LunarYear> lunarYears = new ArrayList<>();
        /** [month, day, branch index] of the solar terms starting the almanac months. */
        final List<int[]> jie = new ArrayList<>();
        final List<Officer> officers = new ArrayList<>();
    }

    private static Data data;

    static synchronized Data data() {
        if (data == null) data = load(dataFile());
        return data;
    }

    static Path dataFile() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return Paths.get(prop);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/data/weather.csv");
            if (Files.exists(p)) return p;
        }
        throw new IllegalStateException("stubs/server/data/weather.csv not found (set -Dstubserver.data)");
    }

    static Data load(Path file) {
        Data d = new Data();
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split(",", -1);
                switch (f[0]) {
                    case "area" -> d.areas.add(new Area(f[1], f[2], f[3], f[4], i(f[5]), i(f[6]), i(f[7]),
                            i(f[8]), i(f[9]), i(f[10])));
                    case "sky" -> d.skies.add(new Sky(f[1], f[2], i(f[3]), i(f[4]), i(f[5])));
                    case "wind" -> d.winds.add(f[1]);
                    case "alarm" -> d.alarms.add(new Alarm(f[1], f[2], f[3], f[4]));
                    case "lunar" -> d.lunarYears.add(new LunarYear(i(f[1]), LocalDate.parse(f[2]), i(f[3])));
                    case "jie" -> d.jie.add(new int[]{i(f[1]), i(f[2]), BRANCHES.indexOf(f[3])});
                    case "officer" -> d.officers.add(new Officer(f[1], f[2], f[3]));
                    default -> throw new IllegalArgumentException("unknown row " + line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + file, e);
        }
        return d;
    }

    private static int i(String s) {
        return Integer.parseInt(s.trim());
    }

    /** The area the "cityId" parameter names, when the key is given; else null. */
    static Area city(Map<String, String> q) {
        if (q.get("key") == null) return null;
        String id = q.get("cityId");
        for (Area a : data().areas) if (a.id.equals(id)) return a;
        return null;
    }

    /**
     * The weather city id of a place "province.city" (as AddPlantInfoActivity sends a planting's gpsPosition): the
     * first area of that city, or of that province when the data file lists no cities under it; "" when none.
     */
    static String cityIdOf(String place) {
        String[] p = (place + ".").split("\\.", -1);
        for (Area a : data().areas)
            if (sameName(a.province, p[0]) && (a.city.isEmpty() || sameName(a.city, p[1]))) return a.id;
        return "";
    }

    /** Names equal but for a trailing 省 or 市 ("上海" is "上海市"). */
    static boolean sameName(String a, String b) {
        return !b.isEmpty() && a.replaceAll("[省市]$", "").equals(b.replaceAll("[省市]$", ""));
    }

    static Map<String, Object> fail(Map<String, String> q) {
        String why = q.get("key") == null ? "key required" : "unknown city id " + q.get("cityId");
        return Json.obj("msg", "Fail", "error", why, "data", null);
    }

    // ---- weather ----

    /** A number fixed by the area and the day, the "chance" the day's weather is computed from. */
    static int dayNumber(Area a, LocalDate day) {
        int h = (a.id + day).hashCode();
        h ^= h >>> 16;
        h *= 0x45d9f3b;
        h ^= h >>> 16;
        return h & 0x7fffffff;
    }

    /** The day's weather: high, low, sky, wind force. */
    record Day(LocalDate date, int high, int low, Sky sky, int wind) {
    }

    static Day day(Area a, LocalDate date) {
        // 0 in mid January, 1 in mid July
        double season = (1 - Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.0)) / 2;
        int n = dayNumber(a, date);
        int shift = n % 7 - 3;
        int high = (int) Math.round(a.janHigh + (a.julHigh - a.janHigh) * season) + shift;
        int low = (int) Math.round(a.janLow + (a.julLow - a.janLow) * season) + shift + (n / 7) % 3 - 1;
        if (low >= high) low = high - 1;
        List<Sky> fit = new ArrayList<>();
        for (Sky s : data().skies) if (low >= s.minLow && low <= s.maxLow) fit.add(s);
        Sky sky = fit.get((n / 21) % fit.size());
        int wind = Math.max(1, a.wind + (n / 1000) % 3 - 1);
        return new Day(date, high, low, sky, wind);
    }

    /** The temperature at an hour: lowest at 02:00, highest at 14:00. */
    static int tempAt(Day d, int hour) {
        double mid = (d.high + d.low) / 2.0;
        double half = (d.high - d.low) / 2.0;
        return (int) Math.round(mid + half * Math.cos(2 * Math.PI * (hour - 14) / 24.0));
    }

    static Object forecast(Area a, LocalDate from) {
        List<Object> list = new ArrayList<>();
        for (int k = 0; k < 7; k++) {
            Day d = day(a, from.plusDays(k));
            list.add(Json.obj("date", d.date.toString(), "tq1", d.sky.text, "numtq1", d.sky.code,
                    "qw1", String.valueOf(d.high), "qw2", String.valueOf(d.low), "fl1", d.wind + "级"));
        }
        return Json.obj("msg", OK, "data", Json.obj("cityId", a.id, "cityName", a.name, "list", list));
    }

    static Object observe(Area a, LocalDateTime at) {
        Day d = day(a, at.toLocalDate());
        int humidity = Math.min(100, a.humidity + d.sky.humidity);
        String fx = data().winds.get((dayNumber(a, d.date) / 3) % data().winds.size());
        return Json.obj("msg", OK, "data", Json.obj("cityId", a.id, "tq", d.sky.text, "numtq", d.sky.code,
                "qw", String.valueOf(tempAt(d, at.getHour())), "sd", String.valueOf(humidity),
                "fx", fx, "fl", d.wind + "级", "sj", at.format(HOUR)));
    }

    static Object hours(Area a, LocalDateTime from) {
        List<Object> list = new ArrayList<>();
        LocalDateTime t = from.withMinute(0).withSecond(0).withNano(0);
        for (int k = 0; k < 24; k++, t = t.plusHours(1)) {
            Day d = day(a, t.toLocalDate());
            list.add(Json.obj("sj", t.format(HOUR), "qw", String.valueOf(tempAt(d, t.getHour())),
                    "tq", d.sky.text, "numtq", d.sky.code));
        }
        return Json.obj("msg", OK, "data", Json.obj("cityId", a.id, "list", list));
    }

    static Object alarms() {
        List<Object> list = new ArrayList<>();
        for (Alarm al : data().alarms)
            list.add(Json.obj("cityId", al.areaId, "type", al.type, "level", al.level, "content", al.content));
        return Json.obj("msg", OK, "data", list);
    }

    /** {"list":[{"name":province,"list":[area | {"name":city,"list":[area...]}]}]}, area {"name","city_id"}. */
    static Object cityTree() {
        Map<String, Map<String, List<Object>>> tree = new LinkedHashMap<>();
        for (Area a : data().areas)
            tree.computeIfAbsent(a.province, k -> new LinkedHashMap<>())
                    .computeIfAbsent(a.city, k -> new ArrayList<>())
                    .add(Json.obj("name", a.name, "city_id", a.id));
        List<Object> provinces = new ArrayList<>();
        tree.forEach((province, cities) -> {
            List<Object> items = new ArrayList<>();
            cities.forEach((city, areas) -> {
                if (city.isEmpty()) items.addAll(areas);
                else items.add(Json.obj("name", city, "list", areas));
            });
            provinces.add(Json.obj("name", province, "list", items));
        });
        return Json.obj("list", provinces);
    }

    // ---- almanac ----

    static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    static final String ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    static final String DIGITS = "一二三四五六七八九十";

    static Object almanac(Map<String, String> q) {
        if (q.get("key") == null) return Json.obj("reason", "key required", "result", null, "error_code", 10001);
        LocalDate date;
        try {
            date = LocalDate.parse(q.getOrDefault("date", ""));
        } catch (DateTimeParseException e) {
            return Json.obj("reason", "bad date " + q.get("date"), "result", null, "error_code", 10002);
        }
        String yinli = lunarDate(date);
        if (yinli == null) return Json.obj("reason", "date out of range " + date, "result", null, "error_code", 10003);
        Officer o = officer(date);
        return Json.obj("reason", "successed", "error_code", 0, "result", Json.obj(
                "yangli", date.toString(), "yinli", yinli, "yi", o.yi, "ji", o.ji, "jianchu", o.name));
    }

    /** e.g. "丙午(马)年冬月初八"; null outside the lunar years of the data file. */
    static String lunarDate(LocalDate date) {
        List<LunarYear> years = data().lunarYears;
        for (int y = 0; y + 1 < years.size(); y++) {
            LunarYear ly = years.get(y);
            LocalDate next = years.get(y + 1).start;
            if (date.isBefore(ly.start) || !date.isBefore(next)) continue;
            // month starts: the new moons from the year's first day on
            long k = Math.round((julianDay(ly.start) - 2451550.09766) / 29.530588861);
            LocalDate monthStart = ly.start;
            int index = 0;
            while (true) {
                LocalDate following = newMoonDate(k + index + 1);
                if (date.isBefore(following) || !following.isBefore(next)) break;
                monthStart = following;
                index++;
            }
            String month;
            if (ly.leapMonth > 0 && index == ly.leapMonth) month = "闰" + MONTHS[ly.leapMonth - 1];
            else month = MONTHS[ly.leapMonth > 0 && index > ly.leapMonth ? index - 1 : index];
            int day = (int) (date.toEpochDay() - monthStart.toEpochDay()) + 1;
            int cycle = Math.floorMod(ly.year - 4, 60);
            return "" + STEMS.charAt(cycle % 10) + BRANCHES.charAt(cycle % 12) + "(" + ZODIAC.charAt(cycle % 12) + ")年"
                    + month + dayName(day);
        }
        return null;
    }

    static String dayName(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        return DAY_TENS[day / 10] + DIGITS.charAt(day % 10 - 1);
    }

    /** The day officer: the day's branch counted from the branch of the solar month it is in. */
    static Officer officer(LocalDate date) {
        int monthBranch = -1;
        int best = -1;
        for (int[] j : data().jie) {
            int start = j[0] * 100 + j[1];
            int d = date.getMonthValue() * 100 + date.getDayOfMonth();
            if (start <= d && start > best) {
                best = start;
                monthBranch = j[2];
            }
        }
        if (monthBranch < 0) { // before the year's first term: the last term of the year before
            for (int[] j : data().jie) {
                if (j[0] * 100 + j[1] > best) {
                    best = j[0] * 100 + j[1];
                    monthBranch = j[2];
                }
            }
        }
        int dayCycle = (int) Math.floorMod(julianDay(date) + 49, 60L);
        int dayBranch = dayCycle % 12;
        return data().officers.get(Math.floorMod(dayBranch - monthBranch, 12));
    }

    /** The Julian day number of a date (noon). */
    static long julianDay(LocalDate d) {
        return d.toEpochDay() + 2440588;
    }

    /** The Beijing date of new moon number k (k = 0 near 2000-01-06), after Meeus, ch. 49. */
    static LocalDate newMoonDate(long k) {
        double t = k / 1236.85;
        double jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t * t - 0.00000015 * t * t * t;
        double e = 1 - 0.002516 * t - 0.0000074 * t * t;
        double m = Math.toRadians(2.5534 + 29.1053567 * k - 0.0000014 * t * t);
        double mp = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t * t + 0.00001238 * t * t * t);
        double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t * t - 0.00000227 * t * t * t);
        double om = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t * t);
        jde += -0.40720 * Math.sin(mp) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mp)
                + 0.01039 * Math.sin(2 * f) + 0.00739 * e * Math.sin(mp - m) - 0.00514 * e * Math.sin(mp + m)
                + 0.00208 * e * e * Math.sin(2 * m) - 0.00111 * Math.sin(mp - 2 * f) - 0.00057 * Math.sin(mp + 2 * f)
                + 0.00056 * e * Math.sin(2 * mp + m) - 0.00042 * Math.sin(3 * mp) + 0.00042 * e * Math.sin(m + 2 * f)
                + 0.00038 * e * Math.sin(m - 2 * f) - 0.00024 * e * Math.sin(2 * mp - m) - 0.00017 * Math.sin(om);
        // TT to UT (about 70 s), then to Beijing time (+8 h); the civil day starts at midnight
        double beijing = jde - 70 / 86400.0 + 8 / 24.0 + 0.5;
        return LocalDate.ofEpochDay((long) Math.floor(beijing) - 2440588);
    }
}
