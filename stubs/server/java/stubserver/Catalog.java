// Stand-in backend for the app's HTTP API: the invented catalogue from seed.json — books, generated chapters,
// store sections, banners, paged lists (category, ranking, finished, new, search) and the text pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

class Catalog {
    static final int PAGE_SIZE = 10;
    static final List<String> RANKINGS = Arrays.asList(
            "ListPopular", "Bestsellers", "endList", "soaringList", "ListPraise", "newBooksList", "CollectList");

    /** One book of the seed; `json` holds its app-facing fields (Id, Name, Author, Attr, ...). */
    static class Book {
        JsonObject json;
        int index;
        int chapters;
        long created;
        long updated;

        String text(String key) {
            return json.get(key).getAsString();
        }

        long number(String key) {
            return json.get(key).getAsLong();
        }
    }

    final JsonObject seed;
    private final String base;
    private final Map<String, Book> books = new LinkedHashMap<>();
    private final List<String> titles = new ArrayList<>();
    private final List<String> sentences = new ArrayList<>();

    Catalog(JsonObject seed, String base) {
        this.seed = seed;
        this.base = base;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        for (JsonElement e : seed.getAsJsonArray("books")) {
            Book b = new Book();
            b.json = e.getAsJsonObject();
            b.index = books.size();
            b.chapters = b.json.get("chapters").getAsInt();
            try {
                b.created = f.parse(b.text("created")).getTime();
                b.updated = f.parse(b.text("updated")).getTime();
            } catch (ParseException ex) {
                throw new IllegalStateException("seed.json: bad date in book " + b.text("Id"), ex);
            }
            books.put(b.text("Id"), b);
        }
        for (JsonElement e : seed.getAsJsonArray("chapterTitles")) {
            titles.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("sentences")) {
            sentences.add(e.getAsString());
        }
    }

    // ---- books and chapters ----

    Book book(String bid) {
        Book b = books.get(bid);
        if (b == null) {
            throw new StubServer.Refused(404, "书籍不存在");
        }
        return b;
    }

    String chapterId(Book b, int k) {
        return b.text("Id") + (k < 10 ? "0" : "") + k;
    }

    String chapterName(Book b, int k) {
        return "第" + k + "章 " + titles.get((b.index + k) % titles.size());
    }

    /** 1-based number of chapter `cid` in book `b`, or a refusal. */
    int chapterNo(Book b, String cid) {
        for (int k = 1; k <= b.chapters; k++) {
            if (chapterId(b, k).equals(cid)) {
                return k;
            }
        }
        throw new StubServer.Refused(404, "章节不存在");
    }

    /** Chapter body: six paragraphs picked deterministically from the seed sentences. */
    String chapterText(Book b, int k) {
        StringBuilder sb = new StringBuilder();
        int n = sentences.size();
        for (int i = 0; i < 6; i++) {
            int first = (b.index * 5 + k * 3 + i * 2) % n;
            sb.append(i == 0 ? "" : "\n").append(sentences.get(first)).append(sentences.get((first + 7) % n));
        }
        return sb.toString();
    }

    /** The fields of every book bean (StoreBookBean, AreaBean, CategoryBookBean, SearchBean, BookBean...). */
    Map<String, Object> card(Book b) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"Id", "Name", "Author", "Introduce", "Tags", "category_name", "Attr",
                "BookStatus", "WordCount", "view_count", "Score"}) {
            m.put(k, b.text(k));
        }
        m.put("pic", base + "img/cover-" + b.text("Id") + ".png");
        m.put("section_count", String.valueOf(b.chapters));
        m.put("promotion_name", "");
        return m;
    }

    Map<String, Object> detail(String bid, boolean onShelf) {
        Book b = book(bid);
        Map<String, Object> m = card(b);
        m.put("LatestSectionName", chapterName(b, b.chapters));
        m.put("LateStsectionUpdateDate", b.updated);
        m.put("is_null", onShelf ? "yes" : "no");
        return m;
    }

    List<Map<String, Object>> chapterList(String bid) {
        Book b = book(bid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int k = 1; k <= b.chapters; k++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("chapterid", chapterId(b, k));
            m.put("chaptername", chapterName(b, k));
            m.put("volumename", "正文");
            m.put("volumeid", b.text("Id") + "00");
            m.put("volumeorder", 1);
            list.add(m);
        }
        return list;
    }

    Map<String, Object> chapterInfo(String bid, String cid) {
        Book b = book(bid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bid", bid);
        m.put("text", chapterText(b, chapterNo(b, cid)));
        return m;
    }

    // ---- store homes ----

    /** `{"<section key>": {"data": [book, ...]}}` for one store home (named after its endpoint). */
    Map<String, Object> sections(String endpoint) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("sections").getAsJsonObject(endpoint).entrySet()) {
            Map<String, Object> section = new LinkedHashMap<>();
            List<Book> list = sectionBooks(e.getValue().getAsJsonObject());
            section.put("data", cards(list.subList(0, Math.min(6, list.size()))));
            m.put(e.getKey(), section);
        }
        return m;
    }

    private List<Book> sectionBooks(JsonObject section) {
        List<Book> list = new ArrayList<>();
        for (JsonElement id : section.getAsJsonArray("books")) {
            list.add(book(id.getAsString()));
        }
        return list;
    }

    JsonArray banners(String type) {
        JsonArray list = seed.getAsJsonObject("banners").getAsJsonArray(type);
        if (list == null) {
            throw new StubServer.Refused(400, "参数错误：banner_type");
        }
        return list;
    }

    /** A section's full list, by its key or its title, or a category's books; anything else is refused. */
    Map<String, Object> mallInfo(String type, int page) {
        for (Map.Entry<String, JsonElement> home : seed.getAsJsonObject("sections").entrySet()) {
            for (Map.Entry<String, JsonElement> e : home.getValue().getAsJsonObject().entrySet()) {
                JsonObject section = e.getValue().getAsJsonObject();
                if (e.getKey().equals(type) || section.get("title").getAsString().equals(type)) {
                    return paged(cards(sectionBooks(section)), page);
                }
            }
        }
        List<Book> list = select(null, type, null, null);
        if (list.isEmpty()) {
            throw new StubServer.Refused(404, "栏目不存在");
        }
        return paged(cards(list), page);
    }

    // ---- lists ----

    Map<String, Object> typeList(String category, int page) {
        List<Book> list = select(null, category, null, null);
        if (list.isEmpty()) {
            throw new StubServer.Refused(404, "分类不存在");
        }
        return paged(cards(sorted(list, "view_count")), page);
    }

    /** Category filters: attr, optional type (category name), font_number 1/2/3 (word-count band), status 0/1. */
    Map<String, Object> screen(String attr, String type, String fontNumber, String status, int page) {
        checkAttr(attr);
        List<Book> list = new ArrayList<>();
        for (Book b : select(attr, type == null || type.trim().isEmpty() ? null : type.trim(), null, status)) {
            long words = b.number("WordCount");
            int band = words < 300000 ? 1 : words <= 1000000 ? 2 : 3;
            if (fontNumber == null || fontNumber.trim().isEmpty() || fontNumber.trim().equals(String.valueOf(band))) {
                list.add(b);
            }
        }
        return paged(cards(sorted(list, "view_count")), page);
    }

    Map<String, Object> ranking(String attr, String type, int page, final Map<String, Integer> shelfCounts) {
        checkAttr(attr);
        if (!RANKINGS.contains(type)) {
            throw new StubServer.Refused(400, "榜单类型错误");
        }
        List<Book> list = select(attr, null, null, type.equals("endList") ? "1" : null);
        switch (type) {
            case "Bestsellers":
                list = sorted(list, "sales");
                break;
            case "soaringList":
                list.sort((a, b) -> Long.compare(b.updated, a.updated));
                break;
            case "ListPraise":
                list.sort((a, b) -> Double.compare(b.json.get("Score").getAsDouble(), a.json.get("Score").getAsDouble()));
                break;
            case "newBooksList":
                list.sort((a, b) -> Long.compare(b.created, a.created));
                break;
            case "CollectList":
                list.sort(Comparator.comparingLong((Book b) ->
                        -(b.number("collect") + shelfCounts.getOrDefault(b.text("Id"), 0))));
                break;
            default:
                list = sorted(list, "view_count");
        }
        return paged(cards(list), page);
    }

    Map<String, Object> finished(int page) {
        return paged(cards(sorted(select(null, null, null, "1"), "view_count")), page);
    }

    Map<String, Object> newest(int page) {
        List<Book> list = select(null, null, null, null);
        list.sort((a, b) -> Long.compare(b.created, a.created));
        return paged(cards(list), page);
    }

    /** Books whose name, author or introduction contains `where`. */
    Map<String, Object> search(String where, int page) {
        return paged(cards(sorted(select(null, null, where.toLowerCase(), null), "view_count")), page);
    }

    List<Map<String, Object>> hotWords() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("hotWords")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", e.getAsString());
            list.add(m);
        }
        return list;
    }

    List<Map<String, Object>> hotBooks() {
        List<Book> list = sorted(select(null, null, null, null), "view_count");
        return cards(list.subList(0, Math.min(6, list.size())));
    }

    List<Map<String, Object>> similar(String attr) {
        checkAttr(attr);
        List<Book> list = sorted(select(attr, null, null, null), "view_count");
        return cards(list.subList(0, Math.min(6, list.size())));
    }

    // ---- texts ----

    Map<String, Object> textPage(String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", seed.getAsJsonObject("pages").get(name).getAsString());
        return m;
    }

    String web(String name) {
        JsonElement page = seed.getAsJsonObject("web").get(name);
        return page == null ? null : page.getAsString();
    }

    JsonObject plan(String no) {
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            if (e.getAsJsonObject().get("no").getAsString().equals(no)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Refused(400, "套餐不存在");
    }

    // ---- helpers ----

    private void checkAttr(String attr) {
        if (!attr.equals("1") && !attr.equals("2") && !attr.equals("3")) {
            throw new StubServer.Refused(400, "参数错误：attr");
        }
    }

    /** Books matching every non-null filter: attr, category name, name/author/introduction word, status. */
    private List<Book> select(String attr, String category, String word, String status) {
        List<Book> list = new ArrayList<>();
        for (Book b : books.values()) {
            if ((attr == null || b.text("Attr").equals(attr))
                    && (category == null || b.text("category_name").equals(category))
                    && (word == null || b.text("Name").toLowerCase().contains(word) || b.text("Author").toLowerCase().contains(word)
                        || b.text("Introduce").toLowerCase().contains(word))
                    && (status == null || b.text("BookStatus").equals(status.trim()))) {
                list.add(b);
            }
        }
        return list;
    }

    /** Highest value of a numeric field first. */
    private static List<Book> sorted(List<Book> list, final String key) {
        List<Book> copy = new ArrayList<>(list);
        Collections.sort(copy, (a, b) -> Long.compare(b.number(key), a.number(key)));
        return copy;
    }

    List<Map<String, Object>> cards(List<Book> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Book b : list) {
            out.add(card(b));
        }
        return out;
    }

    /** `{current_page, last_page, data}`; the page served is echoed, a page past the end is empty. */
    static Map<String, Object> paged(List<?> all, int page) {
        int last = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = (int) Math.min(all.size(), (page - 1L) * PAGE_SIZE);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("current_page", page);
        m.put("last_page", last);
        m.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        return m;
    }
}
