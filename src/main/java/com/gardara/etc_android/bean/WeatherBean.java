package com.gardara.etc_android.bean;

import java.util.List;

/**
 * Response wrapper for the weather along one road: data is a list of passes (mdata), each with
 * its weather list. The list may be null.
 */
public class WeatherBean {

    private String recode;
    private String message;
    private List<mdata> data;

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<mdata> getData() {
        return data;
    }

    public void setData(List<mdata> data) {
        this.data = data;
    }

    /**
     * One pass on the road and its forecasts. weatherList must not be null, since the list view
     * counts its entries.
     */
    public static class mdata {

        private String passName;
        private List<WeatherListBean> weatherList;

        public String getPassName() {
            return passName;
        }

        public void setPassName(String passName) {
            this.passName = passName;
        }

        public List<WeatherListBean> getWeatherList() {
            return weatherList;
        }

        public void setWeatherList(List<WeatherListBean> weatherList) {
            this.weatherList = weatherList;
        }

        /**
         * One forecast. weatherId is text: "1.0" today by day, "2.0" today by night, "3.0"
         * tomorrow by day, "4.0" tomorrow by night; it must not be null.
         */
        public static class WeatherListBean {

            private String weatherId;
            private String weather;
            private String temperature;
            private String visibility;

            public String getWeatherId() {
                return weatherId;
            }

            public void setWeatherId(String weatherId) {
                this.weatherId = weatherId;
            }

            public String getWeather() {
                return weather;
            }

            public void setWeather(String weather) {
                this.weather = weather;
            }

            public String getTemperature() {
                return temperature;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public String getVisibility() {
                return visibility;
            }

            public void setVisibility(String visibility) {
                this.visibility = visibility;
            }
        }
    }
}
