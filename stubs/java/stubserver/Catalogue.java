package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's content server: the catalogue read from the data files in
 * stubs/server-data (see the README there). Field names follow the files; the server turns these
 * records into the app's beans. Everything is read once at start and never changed, so the
 * catalogue can be shared by all request threads.
 */
final class Catalogue {

    static final class Category {
        String category_id;
        String name;
        int is_show;
        int sort;
    }

    static final class Picture {
        String id;
        String category;
        String date;
        String type;
        int purchase_type;
        int superscript;
        int width;
        int height;
        String shape;
        String dir;
        int count;
        int cols;
        int rows;
        List<String> colors;

        /** Parsed {@link #date}, or null for a picture that is not a daily one. */
        transient LocalDate day;
    }

    static final class Collection {
        String special_id;
        String name;
        String description;
        String bg_color;
        String language;
        List<String> pictures;
    }

    static final class CollectionSet {
        String collection_set_id;
        String name;
        List<String> collections;
    }

    static final class Banner {
        String id;
        int type;
        String url;
        String special_id;
        int sort;
        String color;
    }

    static final class Recommend {
        String create_time;
        List<String> pictures;
    }

    final List<Category> categories;
    final List<Picture> pictures;
    final List<Collection> collections;
    final List<CollectionSet> collectionSets;
    final List<Banner> banners;
    final Recommend recommend;

    private final Map<String, Picture> pictureById = new LinkedHashMap<>();
    private final Map<String, Collection> collectionById = new LinkedHashMap<>();
    private final Map<String, CollectionSet> setById = new LinkedHashMap<>();

    private Catalogue(Path dir) throws IOException {
        Gson gson = new Gson();
        categories = readList(gson, dir.resolve("categories.json"), new TypeToken<List<Category>>() {}.getType());
        pictures = readList(gson, dir.resolve("pictures.json"), new TypeToken<List<Picture>>() {}.getType());
        collections = readList(gson, dir.resolve("collections.json"), new TypeToken<List<Collection>>() {}.getType());
        collectionSets = readList(gson, dir.resolve("collection_sets.json"), new TypeToken<List<CollectionSet>>() {}.getType());
        banners = readList(gson, dir.resolve("banners.json"), new TypeToken<List<Banner>>() {}.getType());
        Recommend rec = gson.fromJson(read(dir.resolve("recommend.json")), Recommend.class);
        recommend = rec != null ? rec : new Recommend();
        if (recommend.pictures == null) recommend.pictures = List.of();

        for (Picture p : pictures) {
            require(p.id != null && !p.id.isBlank(), "picture without id");
            require(pictureById.put(p.id, p) == null, "duplicate picture " + p.id);
            if (p.type == null) p.type = "normal";
            p.day = p.date == null ? null : LocalDate.parse(p.date);
        }
        for (Collection c : collections) {
            require(collectionById.put(c.special_id, c) == null, "duplicate collection " + c.special_id);
            if (c.pictures == null) c.pictures = List.of();
            c.pictures.forEach(id -> require(pictureById.containsKey(id), "collection " + c.special_id + ": no picture " + id));
        }
        for (CollectionSet s : collectionSets) {
            require(setById.put(s.collection_set_id, s) == null, "duplicate collection set " + s.collection_set_id);
            if (s.collections == null) s.collections = List.of();
            s.collections.forEach(id -> require(collectionById.containsKey(id), "set " + s.collection_set_id + ": no collection " + id));
        }
        recommend.pictures.forEach(id -> require(pictureById.containsKey(id), "recommend: no picture " + id));
        categories.sort(Comparator.comparingInt(c -> c.sort));
        banners.sort(Comparator.comparingInt(b -> b.sort));
    }

    static Catalogue load(Path dir) throws IOException {
        return new Catalogue(dir);
    }

    Picture picture(String id) {
        return id == null ? null : pictureById.get(id);
    }

    Collection collection(String id) {
        return id == null ? null : collectionById.get(id);
    }

    CollectionSet collectionSet(String id) {
        return id == null ? null : setById.get(id);
    }

    /** Categories shown in the library (is_show = 1), by sort. */
    List<Category> shownCategories() {
        List<Category> out = new ArrayList<>();
        for (Category c : categories) if (c.is_show == 1) out.add(c);
        return out;
    }

    Category category(String id) {
        for (Category c : categories) if (c.category_id.equals(id)) return c;
        return null;
    }

    /** Library pictures of one category, in catalogue order. */
    List<Picture> picturesOfCategory(String categoryId) {
        List<Picture> out = new ArrayList<>();
        for (Picture p : pictures) if (categoryId != null && categoryId.equals(p.category)) out.add(p);
        return out;
    }

    List<Picture> picturesOf(Collection c) {
        List<Picture> out = new ArrayList<>();
        for (String id : c.pictures) out.add(pictureById.get(id));
        return out;
    }

    List<Collection> collectionsOf(CollectionSet s) {
        List<Collection> out = new ArrayList<>();
        for (String id : s.collections) out.add(collectionById.get(id));
        return out;
    }

    /** Collections that belong to no collection set, in catalogue order. */
    List<Collection> looseCollections() {
        Set<String> inSets = new HashSet<>();
        for (CollectionSet s : collectionSets) inSets.addAll(s.collections);
        List<Collection> out = new ArrayList<>();
        for (Collection c : collections) if (!inSets.contains(c.special_id)) out.add(c);
        return out;
    }

    /** Daily pictures dated on or before {@code today}, newest first. */
    List<Picture> dailyUpTo(LocalDate today) {
        List<Picture> out = new ArrayList<>();
        for (Picture p : pictures) if (p.day != null && !p.day.isAfter(today)) out.add(p);
        out.sort(Comparator.comparing((Picture p) -> p.day).reversed());
        return out;
    }

    /** The daily picture dated exactly {@code date}, or null. */
    Picture dailyOn(LocalDate date) {
        for (Picture p : pictures) if (date.equals(p.day)) return p;
        return null;
    }

    List<Picture> recommended() {
        List<Picture> out = new ArrayList<>();
        for (String id : recommend.pictures) out.add(pictureById.get(id));
        return out;
    }

    /** The slice [offset, offset + limit) of a list, empty when offset is past its end. */
    static <T> List<T> page(List<T> list, int offset, int limit) {
        if (offset < 0 || limit <= 0 || offset >= list.size()) return Collections.emptyList();
        return list.subList(offset, (int) Math.min((long) offset + limit, list.size()));
    }

    private static <T> List<T> readList(Gson gson, Path file, Type type) throws IOException {
        List<T> list = gson.fromJson(read(file), type);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static String read(Path file) throws IOException {
        return Files.readString(file, StandardCharsets.UTF_8);
    }

    private static void require(boolean ok, String message) {
        if (!ok) throw new IllegalStateException("catalogue: " + message);
    }
}
