package tian.kingnew.greendao;

/**
 * One row of the LOCAL_CITY table: an area (county or district) with the city and province it
 * belongs to and the weather service's id for it. Written by hand in the form greenDAO 2's
 * generator gives an entity. Gson also fills it from the bundled city list, so the field names
 * are the JSON keys there (areaId, areaName, areaEngName, cityName, provinceName).
 */
public class LocalCity {

    private Long id;
    /** The weather service's city id of the area, e.g. "CH020100". */
    private String areaId;
    /** Area name in Chinese characters. */
    private String areaName;
    /** Area name in pinyin. */
    private String areaEngName;
    private String cityName;
    private String provinceName;

    public LocalCity() {
    }

    public LocalCity(Long id) {
        this.id = id;
    }

    public LocalCity(Long id, String areaId, String areaName, String areaEngName, String cityName, String provinceName) {
        this.id = id;
        this.areaId = areaId;
        this.areaName = areaName;
        this.areaEngName = areaEngName;
        this.cityName = cityName;
        this.provinceName = provinceName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaEngName() {
        return areaEngName;
    }

    public void setAreaEngName(String areaEngName) {
        this.areaEngName = areaEngName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

}
