package com.torravel.stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Service "qrcode": trace codes of a planting (recordfarming.qrcode.*). A code is a page on this
 * server (GET /trace/<imageId>, the "content address") that shows the planting and its records;
 * its picture is a real QR code of that address drawn with ZXing, served at /ngimage/qrcode/...
 * Also plantinfo/get-qr-plant-by-user (the plantings that have codes, for the history filter).
 *
 * The plantings, lots and records the codes are made of are FarmData's (PlantInfoService,
 * TillRecordService); the codes are kept in {@link Data} (Store.qr).
 */
public final class QRCodeService {
    private QRCodeService() {
    }

    static final String NO_SUCH_PLANT = "me.torravel.portlet.tian.NoSuchPlantInfoException";
    static final String HARVESTED = "me.torravel.portlet.tian.QRCodePlantInfoHarvestedException";
    static final String NO_LOTS = "me.torravel.portlet.tian.QRCodeLotsException";

    /** A trace code made for a planting and some of its lots. */
    static final class Code {
        final long imageId;
        final long userId;
        final long plantInfoId;
        final List<String> lots;
        final boolean over;
        final long createDate;

        Code(long imageId, long userId, long plantInfoId, List<String> lots, boolean over, long createDate) {
            this.imageId = imageId;
            this.userId = userId;
            this.plantInfoId = plantInfoId;
            this.lots = lots;
            this.over = over;
            this.createDate = createDate;
        }

        String bigPath() {
            return "/qrcode/" + imageId + ".png";
        }

        String smallPath() {
            return "/qrcode/" + imageId + "_s.png";
        }
    }

    /** The codes, per store (Store.qr); the plantings and records are FarmData's. */
    public static final class Data {
        final List<Code> codes = new ArrayList<>();

        public synchronized int codeCount() {
            return codes.size();
        }

        synchronized Code code(long imageId) {
            for (Code c : codes) if (c.imageId == imageId) return c;
            return null;
        }

        synchronized int countOf(long plantInfoId) {
            int n = 0;
            for (Code c : codes) if (c.plantInfoId == plantInfoId) n++;
            return n;
        }
    }

    static void register(Routes r) {
        // PresenterCreateQRCodeImpl.enRaseQRCode
        r.on("qrcode", "add-qr-code-with-app", "companyId,plantInfoId,isOver,lotsNames,serviceContext", QRCodeService::addCode);
        // PresenterQRCodeHistoryImpl.onGetQRHistory
        r.on("qrcode", "get-qr-code-history", "date,plantInfoId,start,counts", QRCodeService::history);
        // PresenterQRCodeHistoryImpl.onGetPlantInfo
        r.on("plantinfo", "get-qr-plant-by-user", "", QRCodeService::plantsWithCodes);
    }

    /** The names of the planting's lots. */
    static List<String> lotNames(FarmData f, FarmData.Planting p) {
        List<String> names = new ArrayList<>();
        for (Long id : p.lots) if (f.lots.containsKey(id)) names.add(f.lots.get(id).description);
        return names;
    }

    /**
     * Makes a code for the caller's planting and the named lots (at least one, all of the
     * planting). isOver 1 marks the planting harvested (status 0): it then gets no more codes.
     * -> the code as QRCodeBean reads it (imageId, imageUrl, imageUrlSml, imageUrlBig, contentUrl).
     */
    static Object addCode(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        FarmData.Planting p = FarmData.owned(f.plantings, c.lng("plantInfoId"), u.userId, NO_SUCH_PLANT, "planting");
        if (p.status == 0) throw new RpcError(HARVESTED, "Planting " + p.plantInfoId + " is harvested");
        List<String> lots = new ArrayList<>();
        Object given = c.params.get("lotsNames");
        if (given instanceof List<?> l) for (Object o : l) lots.add(String.valueOf(o));
        else if (given instanceof String s && s.trim().startsWith("[")) {
            // the app puts a java.util.List into its JSONObject, which writes it as "[a, b]"
            String inner = s.trim().substring(1, s.trim().length() - 1);
            for (String name : inner.split(",")) if (!name.isBlank()) lots.add(name.trim());
        }
        if (lots.isEmpty()) throw new RpcError(NO_LOTS, "No lot chosen");
        List<String> known = lotNames(f, p);
        for (String name : lots)
            if (!known.contains(name)) throw new RpcError(NO_LOTS, "Lot " + name + " is not a lot of planting " + p.plantInfoId);
        boolean over = c.lng("isOver") == 1;
        Code code = new Code(c.store.nextId(), u.userId, p.plantInfoId, lots, over, System.currentTimeMillis());
        String content = contentUrl(c, code);
        c.store.putImage(code.bigPath(), qrPng(content, 400));
        c.store.putImage(code.smallPath(), qrPng(content, 120));
        synchronized (c.store.qr) {
            c.store.qr.codes.add(code);
        }
        p.status = over ? 0 : 1;
        return Json.obj(
                "imageId", code.imageId,
                "imageUrl", code.bigPath(),
                "imageUrlSml", code.smallPath(),
                "imageUrlBig", code.bigPath(),
                "contentUrl", content);
    }

    static String contentUrl(Call c, Code code) {
        return c.baseUrl + "/trace/" + code.imageId;
    }

    /** A PNG of the text's QR code, size x size pixels. */
    static byte[] qrPng(String text, int size) throws RpcError {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++)
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new RpcError(RpcError.SYSTEM, "Could not draw the code: " + e);
        }
    }

    /**
     * The caller's codes, newest first, a page (start, counts) of them. date (seconds, 1 January
     * of a year in the phone's zone; 0 = all) keeps the codes of plantings of that year;
     * plantInfoId (0 = all) those of one planting. -> [QRCodeHistoryBean]
     */
    static Object history(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        long date = c.lng("date");
        long plantInfoId = c.lng("plantInfoId");
        // 1 January 00:00 in any zone lies between 31 December 10:00 and 1 January 12:00 UTC
        String year = date == 0 ? null
                : String.valueOf(Instant.ofEpochSecond(date + 14 * 3600).atZone(ZoneOffset.UTC).getYear());
        List<Code> mine = new ArrayList<>();
        synchronized (c.store.qr) {
            for (Code code : c.store.qr.codes) {
                FarmData.Planting p = f.plantings.get(code.plantInfoId);
                if (code.userId != u.userId || p == null) continue;
                if (plantInfoId != 0 && code.plantInfoId != plantInfoId) continue;
                if (year != null && !year.equals(p.years)) continue;
                mine.add(code);
            }
        }
        mine.sort((a, b) -> a.createDate != b.createDate ? Long.compare(b.createDate, a.createDate) : Long.compare(b.imageId, a.imageId));
        int start = (int) Math.max(0, c.lng("start"));
        int counts = c.has("counts") ? (int) c.lng("counts") : mine.size();
        List<Object> page = new ArrayList<>();
        for (int k = start; k < mine.size() && k < start + counts; k++) {
            Code code = mine.get(k);
            FarmData.Planting p = f.plantings.get(code.plantInfoId);
            page.add(Json.obj(
                    "imageId", String.valueOf(code.imageId),
                    "imageUrl", code.bigPath(),
                    "imageUrlSml", code.smallPath(),
                    "imageUrlBig", code.bigPath(),
                    "contentUrl", contentUrl(c, code),
                    "userName", p.principalName.isEmpty() ? u.firstName : p.principalName,
                    "phone", u.phone,
                    "address", u.address == null ? "" : u.address.text(),
                    "cropName", p.cropName,
                    "years", p.years,
                    "harvest", String.valueOf(p.harvest),
                    "createDate", code.createDate,
                    "plantInfoId", p.plantInfoId));
        }
        return page;
    }

    /** The caller's plantings that have codes (qrNum: how many). -> [PlantInfo] */
    static Object plantsWithCodes(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        List<Object> out = new ArrayList<>();
        for (FarmData.Planting p : f.plantingsOf(u.userId)) {
            int n = c.store.qr.countOf(p.plantInfoId);
            if (n == 0) continue;
            Map<String, Object> m = f.plantingJson(p);
            m.put("qrNum", n);
            out.add(m);
        }
        return out;
    }

    // ---- the content page ----

    /** GET /trace/<imageId>: the page a code points at (the planting, its lots and records). */
    static void page(Store store, HttpExchange ex) throws IOException {
        try (ex) {
            String id = ex.getRequestURI().getPath().substring("/trace/".length());
            Code code = null;
            try {
                code = store.qr.code(Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // unknown code
            }
            FarmData f = FarmData.of(store);
            FarmData.Planting p = code == null ? null : f.plantings.get(code.plantInfoId);
            int status = 200;
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">");
            if (p == null) {
                status = 404;
                b.append("<title>追溯码不存在</title></head><body><p>没有这个追溯码</p>");
            } else {
                Store.User u = store.userById(p.userId);
                b.append("<title>").append(esc(p.cropName)).append("追溯信息</title></head><body>");
                b.append("<h1>").append(esc(p.cropName)).append(' ').append(esc(p.years)).append("年第")
                        .append(p.harvest).append("批</h1>");
                b.append("<p>地块: ").append(esc(String.join("、", code.lots))).append("</p>");
                if (u != null) {
                    b.append("<p>负责人: ").append(esc(p.principalName.isEmpty() ? u.firstName : p.principalName))
                            .append(' ').append(esc(u.phone)).append("</p>");
                    if (u.address != null) b.append("<p>地址: ").append(esc(u.address.text())).append("</p>");
                }
                b.append("<p>").append(code.over ? "已采收" : "未采收").append("</p><ul>");
                for (FarmData.Record r : f.recordsOf(p.userId)) {
                    if (r.plantInfoId != p.plantInfoId) continue;
                    b.append("<li>").append(java.time.LocalDate.ofInstant(Instant.ofEpochMilli(r.tillDate), ZoneOffset.ofHours(8)))
                            .append(' ').append(esc(r.tillTypeName)).append(' ').append(esc(r.content)).append("</li>");
                }
                b.append("</ul>");
            }
            b.append("</body></html>");
            byte[] body = b.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
