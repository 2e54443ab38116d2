/*
 * Carries the parameters of a time-series request: a table path, host, index, volume, stream,
 * partition and topic strings, plus a set of group-by keys. Instances are built through the nested
 * builder. Each builder setter stores one value and returns the same builder, so calls can be
 * chained in any order before `build()` copies the collected values into a new, read-only DTO.
 * Fields that are never set stay null.
 */
package com.galvitor.admin.model.metric;

import java.util.Set;

public class TsdbRequestDto {
    private String tablePath;
    private String fqdnHosts;
    private String index;
    private String volume;
    private String streams;
    private String partitions;
    private String topics;
    private Set<String> groupBySet;

    /**
     * Package-private, so code outside this package has to go through `builder()`. Values are
     * assigned exactly as passed, with no checks or defaults.
     */
    TsdbRequestDto(String tablePath, String fqdnHosts, String index, String volume, String streams, String partitions, String topics, Set<String> groupBySet) {
        this.tablePath = tablePath;
        this.fqdnHosts = fqdnHosts;
        this.index = index;
        this.volume = volume;
        this.streams = streams;
        this.partitions = partitions;
        this.topics = topics;
        this.groupBySet = groupBySet;
    }

    /**
     * Each call returns a fresh builder, so two requests never share builder state.
     */
    public static TsdbRequestDtoBuilder builder() {
        return new TsdbRequestDtoBuilder();
    }

    public String getTablePath() {
        return this.tablePath;
    }

    public String getFqdnHosts() {
        return this.fqdnHosts;
    }

    public String getIndex() {
        return this.index;
    }

    public String getVolume() {
        return this.volume;
    }

    public String getStreams() {
        return this.streams;
    }

    public String getPartitions() {
        return this.partitions;
    }

    public String getTopics() {
        return this.topics;
    }

    /**
     * Returns the same set object that was given to the builder, so changes made to it through
     * this getter or the original reference are visible in both places.
     */
    public Set<String> getGroupBySet() {
        return this.groupBySet;
    }

    /**
     * Mutable holder that collects field values one at a time. It can be reused: calling `build()`
     * again after changing a field creates a second DTO and leaves the first one unchanged for its
     * string fields.
     */
    public static class TsdbRequestDtoBuilder {
        private String tablePath;
        private String fqdnHosts;
        private String index;
        private String volume;
        private String streams;
        private String partitions;
        private String topics;
        private Set<String> groupBySet;

        TsdbRequestDtoBuilder() {
        }

        public TsdbRequestDtoBuilder tablePath(String tablePath) {
            this.tablePath = tablePath;
            return this;
        }

        public TsdbRequestDtoBuilder fqdnHosts(String fqdnHosts) {
            this.fqdnHosts = fqdnHosts;
            return this;
        }

        public TsdbRequestDtoBuilder index(String index) {
            this.index = index;
            return this;
        }

        public TsdbRequestDtoBuilder volume(String volume) {
            this.volume = volume;
            return this;
        }

        public TsdbRequestDtoBuilder streams(String streams) {
            this.streams = streams;
            return this;
        }

        public TsdbRequestDtoBuilder partitions(String partitions) {
            this.partitions = partitions;
            return this;
        }

        public TsdbRequestDtoBuilder topics(String topics) {
            this.topics = topics;
            return this;
        }

        /**
         * Stores the reference as given. The set is not copied here or in `build()`.
         */
        public TsdbRequestDtoBuilder groupBySet(Set<String> groupBySet) {
            this.groupBySet = groupBySet;
            return this;
        }

        /**
         * Any field that was never set is passed through as null.
         */
        public TsdbRequestDto build() {
            return new TsdbRequestDto(tablePath, fqdnHosts, index, volume, streams, partitions, topics, groupBySet);
        }

        /**
         * Prints the builder's current values, including nulls, which helps when logging a request
         * that is only partly filled in.
         */
        public String toString() {
            return "TsdbRequestDto.TsdbRequestDtoBuilder(tablePath=" + this.tablePath + ", fqdnHosts=" + this.fqdnHosts + ", index=" + this.index + ", volume=" + this.volume + ", streams=" + this.streams + ", partitions=" + this.partitions + ", topics=" + this.topics + ", groupBySet=" + this.groupBySet + ")";
        }
    }
}
