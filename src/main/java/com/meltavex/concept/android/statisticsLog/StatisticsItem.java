/*
 * Holds one statistics record: the Builder fixes its time and identifier when it creates the item,
 * and its setters fill the other fields of that same object before build hands it out.
 * StatisticsDAO turns these fields into table columns and rebuilds items from them.
 */
package com.meltavex.concept.android.statisticsLog;

/**
 * One usage-statistics record: when, what (identifier), two numbers and up to six texts.
 */
public class StatisticsItem {
    private final long time;
    private final String identifier;
    /**
     * Fields the Builder never sets keep Java defaults: 0 for sample and value, and null for the
     * texts.
     */
    private int sample;
    private int value;
    private String extra1;
    private String extra2;
    private String extra3;
    private String extra4;
    private String extra5;
    private String expand;

    /**
     * The constructor is private, so only Builder can make items.
     */
    private StatisticsItem(long time, String identifier) {
        this.time = time;
        this.identifier = identifier;
    }

    public long getTime() {
        return time;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getSample() {
        return sample;
    }

    public int getValue() {
        return value;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public String getExtra4() {
        return extra4;
    }

    public String getExtra5() {
        return extra5;
    }

    public String getExpand() {
        return expand;
    }

    public static class Builder {
        /**
         * The Builder holds one item from the start, and each setter writes into it directly and
         * returns the Builder for chaining.
         */
        private final StatisticsItem item;

        public Builder(long time, String identifier) {
            item = new StatisticsItem(time, identifier);
        }

        public Builder setSample(int sample) {
            item.sample = sample;
            return this;
        }

        public Builder setValue(int value) {
            item.value = value;
            return this;
        }

        public Builder setExtra1(String extra) {
            item.extra1 = extra;
            return this;
        }

        public Builder setExtra2(String extra) {
            item.extra2 = extra;
            return this;
        }

        public Builder setExtra3(String extra) {
            item.extra3 = extra;
            return this;
        }

        public Builder setExtra4(String extra) {
            item.extra4 = extra;
            return this;
        }

        public Builder setExtra5(String extra) {
            item.extra5 = extra;
            return this;
        }

        public Builder setExpand(String expand) {
            item.expand = expand;
            return this;
        }

        /**
         * Returns the held item itself, so every build call on one Builder gives the same object,
         * and setters called after build still change it.
         */
        public StatisticsItem build() {
            return item;
        }
    }
}
