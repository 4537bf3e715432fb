package tv.douyu.model.bean;

/**
 * A country and its mobile area code, filled from the country database.
 */
public class CountryBean {

    public String countryName;
    public String mobileAreaCode;
}
