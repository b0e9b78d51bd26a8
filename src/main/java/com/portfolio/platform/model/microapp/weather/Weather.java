package com.portfolio.platform.model.microapp.weather;

/**
 * A place's weather as the weather lookup answers it, in the unit that was asked.
 */
public class Weather {
    public static class Temperature {
        private float min;
        private float max;
        private float currently;

        public float getMin() {
            return min;
        }

        public float getMax() {
            return max;
        }

        public float getCurrently() {
            return currently;
        }
    }

    private Temperature temperature;

    public Temperature getTemperature() {
        return temperature;
    }
}
