// Stand-in for Baidu's place search server: a short list of places, searched by keyword (in the
// name or the address) within a city. Used by the PoiSearch and SuggestionSearch stand-ins.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Places {
    // name, address, city, latitude, longitude
    private static final String[][] PLACES = {
            {"天府广场", "成都市青羊区人民南路一段86号", "成都", "30.6574", "104.0659"},
            {"春熙路", "成都市锦江区春熙路", "成都", "30.6553", "104.0795"},
            {"成都远洋太古里", "成都市锦江区中纱帽街8号", "成都", "30.6541", "104.0835"},
            {"宽窄巷子", "成都市青羊区金河路口宽窄巷子", "成都", "30.6634", "104.0532"},
            {"人民公园", "成都市青羊区少城路12号", "成都", "30.6577", "104.0579"},
            {"文殊院", "成都市青羊区文殊院街66号", "成都", "30.6737", "104.0729"},
            {"武侯祠", "成都市武侯区武侯祠大街231号", "成都", "30.6463", "104.0479"},
            {"锦里古街", "成都市武侯区武侯祠大街231号附1号", "成都", "30.6451", "104.0496"},
            {"杜甫草堂", "成都市青羊区青华路37号", "成都", "30.6600", "104.0281"},
            {"四川大学望江校区", "成都市武侯区一环路南一段24号", "成都", "30.6303", "104.0837"},
            {"九眼桥", "成都市锦江区九眼桥", "成都", "30.6404", "104.0889"},
            {"成都火车站", "成都市金牛区二环路北二段", "成都", "30.6963", "104.0731"},
            {"成都东站", "成都市成华区邛崃山路333号", "成都", "30.6290", "104.1411"},
            {"成都双流国际机场", "成都市双流区机场路", "成都", "30.5785", "103.9471"},
            {"环球中心", "成都市武侯区天府大道北段1700号", "成都", "30.5707", "104.0612"},
            {"成都大熊猫繁育研究基地", "成都市成华区熊猫大道1375号", "成都", "30.7330", "104.1462"},
            {"解放碑", "重庆市渝中区民族路", "重庆", "29.5574", "106.5770"},
            {"洪崖洞", "重庆市渝中区嘉陵江滨江路88号", "重庆", "29.5628", "106.5794"},
            {"重庆北站", "重庆市渝北区昆仑大道51号", "重庆", "29.6090", "106.5510"},
    };

    /** The places in the city (e.g. "成都" or "成都市") whose name or address holds the keyword. */
    public static List<PoiInfo> search(String keyword, String city) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        if (keyword == null || keyword.length() == 0 || city == null) {
            return found;
        }
        for (String[] p : PLACES) {
            if ((city.contains(p[2]) || p[2].contains(city)) && (p[0].contains(keyword) || p[1].contains(keyword))) {
                PoiInfo info = new PoiInfo();
                info.name = p[0];
                info.address = p[1];
                info.city = p[2];
                info.location = new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
                found.add(info);
            }
        }
        return found;
    }
}
