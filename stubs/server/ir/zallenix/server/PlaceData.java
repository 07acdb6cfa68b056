// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The small list of countries, provinces and cities shipped with the server (general/countries/g, states/g, cities/g and the
 * birth place of profiles). A few real Iranian provinces with some of their cities.
 */
public final class PlaceData {

    public static final class Place {
        public final int id, parentId;
        public final String name;

        Place(int id, int parentId, String name) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
        }

        /** {id, name}; cities also carry stateId. */
        public JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name);
            if (CITIES.contains(this)) o.addProperty("stateId", parentId);
            return o;
        }
    }

    static final List<Place> COUNTRIES = new ArrayList<>(), STATES = new ArrayList<>(), CITIES = new ArrayList<>();

    static {
        COUNTRIES.add(new Place(1, 0, "ایران"));
        COUNTRIES.add(new Place(2, 0, "افغانستان"));
        COUNTRIES.add(new Place(3, 0, "تاجیکستان"));
        String[][] provinces = {
                {"تهران", "تهران", "ری", "شمیرانات", "اسلامشهر", "ورامین"},
                {"اصفهان", "اصفهان", "کاشان", "نجف‌آباد", "خمینی‌شهر"},
                {"فارس", "شیراز", "مرودشت", "کازرون", "جهرم"},
                {"خراسان رضوی", "مشهد", "نیشابور", "سبزوار", "تربت حیدریه"},
                {"آذربایجان شرقی", "تبریز", "مراغه", "مرند", "میانه"},
                {"گیلان", "رشت", "بندر انزلی", "لاهیجان", "لنگرود"},
                {"مازندران", "ساری", "بابل", "آمل", "قائم‌شهر"},
                {"خوزستان", "اهواز", "آبادان", "دزفول", "خرمشهر"},
                {"کرمان", "کرمان", "رفسنجان", "سیرجان", "بم"},
                {"یزد", "یزد", "میبد", "اردکان"}};
        int city = 1;
        for (int i = 0; i < provinces.length; i++) {
            STATES.add(new Place(i + 1, 1, provinces[i][0]));
            for (int j = 1; j < provinces[i].length; j++) CITIES.add(new Place(city++, i + 1, provinces[i][j]));
        }
        STATES.add(new Place(provinces.length + 1, 2, "کابل"));
        CITIES.add(new Place(city++, provinces.length + 1, "کابل"));
        STATES.add(new Place(provinces.length + 2, 2, "هرات"));
        CITIES.add(new Place(city, provinces.length + 2, "هرات"));
    }

    private PlaceData() {
    }

    static Place find(List<Place> list, Integer id) {
        if (id == null) return null;
        for (Place p : list) if (p.id == id) return p;
        return null;
    }

    public static Place country(Integer id) {
        return find(COUNTRIES, id);
    }

    public static Place state(Integer id) {
        return find(STATES, id);
    }

    public static Place city(Integer id) {
        return find(CITIES, id);
    }

    /** The places under parentId (all countries when list is COUNTRIES). */
    public static JsonArray list(List<Place> list, Integer parentId) {
        JsonArray a = new JsonArray();
        for (Place p : list) if (list == COUNTRIES || (parentId != null && p.parentId == parentId)) a.add(p.json());
        return a;
    }
}
