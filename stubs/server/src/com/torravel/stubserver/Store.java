package com.torravel.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows, in memory: companies, users, SMS codes, uploaded images, the
 * offered app release and unread notices. Each server has its own store; the server runs one
 * call at a time against it (it synchronizes on the store), and the public methods here are
 * synchronized too, so tests may read and set it while the app talks to the server.
 */
public final class Store {
    /** A company (tenant) the app finds by its web id. */
    public static final class Company {
        public final long companyId;
        public final long groupId;
        public final String webId;
        public final String appId;
        public final String name;

        Company(long companyId, long groupId, String webId, String appId, String name) {
            this.companyId = companyId;
            this.groupId = groupId;
            this.webId = webId;
            this.appId = appId;
            this.name = name;
        }
    }

    /** A user's address; the codes are region ids of the app's region table. */
    public static final class Address {
        public long addressId;
        public long provinceCode, cityCode, countyCode, townCode;
        public String province = "", city = "", county = "", town = "", street1 = "";

        /** The names joined without separators, as the app shows an address. */
        public String text() {
            return province + city + county + town + street1;
        }
    }

    public static final class User {
        public final long userId;
        public String phone;
        public final long companyId;
        public final long groupId;
        private byte[] salt;
        private String passwordHash;
        public String firstName = "";
        public String jpushId = "";
        public long orgId;
        public String orgName = "";
        public String unit = "";
        public String comments = "";
        public boolean certified;
        /** ID card number and phone given at real-name certification. */
        public String idNumber = "", certifiedPhone = "";
        /** 0 none, 1 waiting, 2 expert, 3 refused (as the app reads it). */
        public int applyExpertStatus;
        public Address address;
        /** Sub-path of the current portrait under /ngimage, "" when none was uploaded. */
        public String portraitPath = "";
        public int portraitVersion;
        /** Expert data (crops, fields, areas as JSON objects; six certificate photos), filled by expert endpoints. */
        public final List<Map<String, Object>> goodcrop = new ArrayList<>();
        public final List<Map<String, Object>> goodfield = new ArrayList<>();
        public final List<Map<String, Object>> goodarea = new ArrayList<>();
        public final long[] authenticateIds = new long[6];
        public final String[] authenticateUrlsBig = {"", "", "", "", "", ""};

        User(long userId, String phone, Company company, String password) {
            this.userId = userId;
            this.phone = phone;
            this.companyId = company.companyId;
            this.groupId = company.groupId;
            setPassword(password);
        }

        public void setPassword(String password) {
            salt = new byte[16];
            RANDOM.nextBytes(salt);
            passwordHash = hash(salt, password);
        }

        public boolean passwordMatches(String password) {
            return password != null && MessageDigest.isEqual(
                    hash(salt, password).getBytes(StandardCharsets.US_ASCII),
                    passwordHash.getBytes(StandardCharsets.US_ASCII));
        }

        private static String hash(byte[] salt, String password) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(salt);
                return HexFormat.of().formatHex(md.digest(password.getBytes(StandardCharsets.UTF_8)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The latest SMS code sent to a phone. type "0" sign up, "1" reset password, others as sent. */
    public static final class SmsCode {
        public final String phone, code, type;
        public final long createdAt;
        /** Set when is-verify-pass accepted it; sign-up needs this. */
        public boolean verified;

        SmsCode(String phone, String code, String type, long createdAt) {
            this.phone = phone;
            this.code = code;
            this.type = type;
            this.createdAt = createdAt;
        }
    }

    /** Something a user has not read yet; kind is one of the NOTICE_* names. */
    public static final class Notice {
        public final long userId;
        public final String kind;
        public boolean read;

        Notice(long userId, String kind) {
            this.userId = userId;
            this.kind = kind;
        }
    }

    public static final String NOTICE_PROBLEM = "problem";
    public static final String NOTICE_FRIEND_CIRCLE = "friendCircle";
    public static final String NOTICE_ATTENTION = "attention";

    static final SecureRandom RANDOM = new SecureRandom();

    private long nextId = 10001;
    /** Trace codes (QRCodeService). */
    public final QRCodeService.Data qr = new QRCodeService.Data();
    private final Map<String, Company> companiesByWebId = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<Long, User> usersById = new HashMap<>();
    private final Map<String, SmsCode> smsByPhone = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    /** Questions, answers, chats (QuestionService, ExpertService). */
    public final QaStore qa = new QaStore();
    /** How long an SMS code may be used, in milliseconds. */
    public long smsValidMillis = 10 * 60 * 1000;
    private String offeredVersion = "1.0.0";
    private byte[] offeredApk;

    /** What the personal-centre screens keep: feedback, questions, answers, comments, bookmarks, follows. */
    public final PersonalData personal = new PersonalData();

    public Store() {
        // The company the app asks for by the web id it sends (PresenterUserLoginImpl).
        addCompany("portal.example", "tian-android", "Tian");
    }

    /** Every user, in sign-up order. */
    public synchronized List<User> users() {
        List<User> all = new ArrayList<>(usersById.values());
        all.sort((a, b) -> Long.compare(a.userId, b.userId));
        return all;
    }

    public synchronized long nextId() {
        return nextId++;
    }

    /** The id nextId() would give next (ids below it are taken). */
    public synchronized long nextIdPeek() {
        return nextId;
    }

    public synchronized Company addCompany(String webId, String appId, String name) {
        Company c = new Company(nextId(), nextId(), webId, appId, name);
        companiesByWebId.put(webId, c);
        return c;
    }

    public synchronized Company company(String webId) {
        return companiesByWebId.get(webId);
    }

    /** The company users join when the caller names none this store knows. */
    public synchronized Company defaultCompany() {
        return companiesByWebId.get("portal.example");
    }

    public synchronized Company companyById(long companyId) {
        for (Company c : companiesByWebId.values()) if (c.companyId == companyId) return c;
        return null;
    }

    public synchronized User userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    public synchronized User userById(long userId) {
        return usersById.get(userId);
    }

    /** Registers a user; tests may use it to have an account without the sign-up screens. */
    public synchronized User addUser(String phone, String password, Company company) {
        if (usersByPhone.containsKey(phone)) throw new IllegalStateException("phone taken: " + phone);
        User u = new User(nextId(), phone, company, password);
        usersByPhone.put(phone, u);
        usersById.put(u.userId, u);
        return u;
    }

    public synchronized User addUser(String phone, String password) {
        return addUser(phone, password, defaultCompany());
    }

    /** Moves a user to a new phone (screen name); false when the phone is taken. */
    public synchronized boolean changePhone(User u, String phone) {
        if (usersByPhone.containsKey(phone)) return false;
        usersByPhone.remove(u.phone);
        u.phone = phone;
        usersByPhone.put(phone, u);
        return true;
    }

    /** Makes a new 6-digit code for the phone (replacing an older one) and logs it. */
    public synchronized SmsCode newSmsCode(String phone, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        SmsCode c = new SmsCode(phone, code, type, System.currentTimeMillis());
        smsByPhone.put(phone, c);
        System.out.println("[stubserver] SMS to " + phone + " (type " + type + "): verification code " + code);
        return c;
    }

    /** The latest SMS code sent to the phone and not used up, or null. */
    public synchronized String lastSmsCode(String phone) {
        SmsCode c = smsByPhone.get(phone);
        return c == null ? null : c.code;
    }

    /** The phone's current code if it equals the given one and is still valid, else null. */
    public synchronized SmsCode validSmsCode(String phone, String code) {
        SmsCode c = smsByPhone.get(phone);
        if (c == null || !c.code.equals(code)) return null;
        if (System.currentTimeMillis() - c.createdAt > smsValidMillis) return null;
        return c;
    }

    public synchronized SmsCode smsCode(String phone) {
        return smsByPhone.get(phone);
    }

    public synchronized void useUpSmsCode(String phone) {
        smsByPhone.remove(phone);
    }

    /** Stores an image served at GET /ngimage{subPath}; null removes it. */
    public synchronized void putImage(String subPath, byte[] bytes) {
        if (bytes == null) images.remove(subPath);
        else images.put(subPath, bytes);
    }

    public synchronized byte[] image(String subPath) {
        return images.get(subPath);
    }

    /** Sets the app version the server offers (three numbers, e.g. "9.9.9"). */
    public synchronized void offerVersion(String version) {
        offerVersion(version, null);
    }

    /** Sets the offered version and the package served at its download URL. */
    public synchronized void offerVersion(String version, byte[] apk) {
        offeredVersion = version;
        offeredApk = apk;
    }

    public synchronized String offeredVersion() {
        return offeredVersion;
    }

    /** The offered package, or null when none was set. */
    public synchronized byte[] offeredApk() {
        return offeredApk;
    }

    public synchronized Notice addNotice(long userId, String kind) {
        Notice n = new Notice(userId, kind);
        notices.add(n);
        return n;
    }

    /** Marks the user's notices of one kind read. */
    public synchronized void markRead(long userId, String kind) {
        for (Notice x : notices) if (x.userId == userId && x.kind.equals(kind)) x.read = true;
    }

    public synchronized int unreadCount(long userId, String kind) {
        int n = 0;
        for (Notice x : notices) if (x.userId == userId && x.kind.equals(kind) && !x.read) n++;
        return n;
    }
}
