package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the files the e-library web service hosts (part of the WebService stand-in): cover
 * art (one solid colour each), EPUB books, PDF pages and full PDFs encrypted the way the app's
 * DetailActivity and ShelfDatabaseFragment decrypt them.
 */
final class Content {
    /** The salt literals the app is built with (DetailActivity, ShelfDatabaseFragment). */
    static final String SALT = "SALT_PLACEHOLDER", CC_SALT = "CC_SALT_PLACEHOLDER";

    private Content() {
    }

    /** A w x h PNG filled with one colour given as "#rrggbb". */
    static byte[] png(String color, int w, int h) throws IOException {
        int rgb = Integer.parseInt(color.substring(1), 16);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(ISO_8859_1));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A PDF with one page per text, each headed by the title and numbered from firstPage. */
    static byte[] pdf(String title, List<String> texts, int firstPage) {
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < texts.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        List<String> objects = new java.util.ArrayList<>(Arrays.asList("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [" + kids + "] /Count " + texts.size() + " >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        for (int i = 0; i < texts.size(); i++) {
            StringBuilder s = new StringBuilder("BT /F1 16 Tf 18 TL 40 540 Td (" + pdfText(title) + ") Tj /F1 11 Tf T*");
            StringBuilder line = new StringBuilder();
            for (String word : texts.get(i).split(" ")) {
                if (line.length() + word.length() > 60) {
                    s.append(" (").append(pdfText(line.toString().trim())).append(") '");
                    line.setLength(0);
                }
                line.append(word).append(' ');
            }
            s.append(" (").append(pdfText(line.toString().trim())).append(") ' T* (Page ").append(firstPage + i).append(") ' ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 595] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(ISO_8859_1);
    }

    private static String pdfText(String s) {
        return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replaceAll("[^\\x20-\\x7e]", "?");
    }

    /** An EPUB 2 book: mimetype, container, OPF with a cover image, NCX and one XHTML file per chapter. */
    static byte[] epub(JsonObject title, byte[] cover) throws IOException {
        String name = xml(s(title, "title")), author = xml(s(title, "author"));
        JsonArray chapters = title.getAsJsonArray("_chapters");
        StringBuilder items = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(ISO_8859_1);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            put(zip, first, mimetype);
            put(zip, new ZipEntry("META-INF/container.xml"), ("<?xml version=\"1.0\"?>\n<container version=\"1.0\" "
                    + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"OEBPS/content.opf\" "
                    + "media-type=\"application/oebps-package+xml\"/></rootfiles></container>\n").getBytes(UTF_8));
            put(zip, new ZipEntry("OEBPS/cover.png"), cover);
            for (int i = 0; i < chapters.size(); i++) {
                JsonArray chapter = chapters.get(i).getAsJsonArray();
                String heading = xml(chapter.get(0).getAsString()), id = "chapter" + (i + 1);
                items.append("<item id=\"").append(id).append("\" href=\"").append(id).append(".xhtml\" media-type=\"application/xhtml+xml\"/>\n");
                spine.append("<itemref idref=\"").append(id).append("\"/>\n");
                nav.append("<navPoint id=\"nav").append(i + 1).append("\" playOrder=\"").append(i + 1).append("\"><navLabel><text>")
                        .append(heading).append("</text></navLabel><content src=\"").append(id).append(".xhtml\"/></navPoint>\n");
                put(zip, new ZipEntry("OEBPS/" + id + ".xhtml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\">"
                        + "<head><title>" + heading + "</title></head><body><h1>" + heading + "</h1><p>" + xml(chapter.get(1).getAsString())
                        + "</p></body></html>\n").getBytes(UTF_8));
            }
            String uid = "urn:uuid:stand-in-" + s(title, "parent_aid");
            put(zip, new ZipEntry("OEBPS/content.opf"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" "
                    + "version=\"2.0\" unique-identifier=\"bookid\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                    + "<dc:title>" + name + "</dc:title><dc:creator>" + author + "</dc:creator><dc:publisher>" + xml(s(title, "publisher_name"))
                    + "</dc:publisher><dc:language>en</dc:language><dc:date>" + s(title, "publish_date") + "</dc:date><dc:description>"
                    + xml(s(title, "description")) + "</dc:description><dc:identifier id=\"bookid\">" + uid + "</dc:identifier>"
                    + "<meta name=\"cover\" content=\"cover-image\"/></metadata>\n<manifest>\n"
                    + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>\n"
                    + "<item id=\"cover-image\" href=\"cover.png\" media-type=\"image/png\"/>\n" + items
                    + "</manifest>\n<spine toc=\"ncx\">\n" + spine + "</spine></package>\n").getBytes(UTF_8));
            put(zip, new ZipEntry("OEBPS/toc.ncx"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" "
                    + "version=\"2005-1\"><head><meta name=\"dtb:uid\" content=\"" + uid + "\"/></head><docTitle><text>" + name
                    + "</text></docTitle><navMap>\n" + nav + "</navMap></ncx>\n").getBytes(UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, ZipEntry entry, byte[] data) throws IOException {
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Encrypts a PDF for the app. A cc title (transfer_from_cc not "0"/""): raw AES/CBC/PKCS5 with
     * key and IV from product_id_cc, the preview key using "ebook" where the full file uses CC_SALT.
     * Otherwise: Base64 of AES-256/ECB/NoPadding of the PDF padded with newlines to 16 bytes, key
     * from the (encrypt_)parent_aid, product_type_aid and type.
     */
    static byte[] encrypt(byte[] pdf, JsonObject title, JsonObject copy, boolean preview) throws Exception {
        String transfer = s(title, "transfer_from_cc"), cc = s(title, "product_id_cc");
        if (!transfer.equals("0") && !transfer.equals("")) {
            String key = sha256(cc.substring(0, 3) + (preview ? "ebook" : CC_SALT)
                    + (Integer.parseInt(cc.substring(3, 6)) + Integer.parseInt(cc.substring(8, 13))) + cc.substring(6, 8)).substring(0, 32);
            String iv = sha256((Integer.parseInt(cc.substring(0, 3)) + Integer.parseInt(cc.substring(8, 13))) + SALT
                    + cc.substring(3, 6) + cc.substring(6, 8)).substring(0, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"), new IvParameterSpec(iv.getBytes(UTF_8)));
            return cipher.doFinal(pdf);
        }
        String encParent = s(copy, "encrypt_parent_aid"), encBarcode = s(copy, "encrypt_barcode");
        String parent = encParent.equals("") || encBarcode.equals("") ? s(title, "parent_aid") : encParent;
        String key = sha256(Integer.parseInt(parent) + Integer.parseInt(s(title, "product_type_aid")) + s(title, "type")).substring(0, 32);
        byte[] padded = Arrays.copyOf(pdf, (pdf.length + 15) / 16 * 16);
        Arrays.fill(padded, pdf.length, padded.length, (byte) '\n');
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
        return Base64.getEncoder().encode(cipher.doFinal(padded));
    }

    /** Lower-case hex SHA-256 of the UTF-8 text, as the app's reder.Cryptography. */
    static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8))) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
