/*
 * Serializable holder of a city's id and name, both kept as strings, with a toString that prints
 * both.
 */
package cn.brivovia.sns.user.homepage.widget;

import java.io.Serializable;

public final class CityInfo implements Serializable{
        public String cityId;
        public String cityName;

        @Override
        public final String toString() {
            return "Cityinfo [id=" + cityId + ", city_name=" + cityName + "]";
        }
}
