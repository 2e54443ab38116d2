// Stand-in for the time-series database (OpenTSDB): in-memory points, tag filters, downsampling, aggregation, rates and expressions.
package com.galvitor.tsdb;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.DoubleUnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Series are keyed by metric and tag set. A query picks the series whose tags pass every filter,
 * keeps the points inside [start, end], downsamples each series into buckets aligned on the
 * interval ("0all" is one bucket stamped with the start), turns them into per-second rates when
 * asked, and aggregates the series of each group-by combination timestamp by timestamp (no
 * interpolation: at each timestamp only the series that have a point there count).
 */
final class TsdbStore {
    private static final Pattern RELATIVE = Pattern.compile("(\\d+)(ms|s|m|h|d|w|n|y)-ago");
    private static final Pattern INTERVAL = Pattern.compile("(\\d+)(ms|s|m|h|d|w|n|y|all)");
    private static final Set<String> AGGREGATORS = new HashSet<>(List.of(
        "sum", "zimsum", "min", "mimmin", "max", "mimmax", "avg", "count", "first", "last", "dev"));

    private final Map<String, Map<Map<String, String>, TreeMap<Long, Double>>> series = new HashMap<>();

    synchronized void put(JsonNode point) {
        String metric = point.path("metric").asText("");
        if (metric.isEmpty() || !point.hasNonNull("timestamp") || !point.hasNonNull("value")) {
            throw new IllegalArgumentException("A data point needs metric, timestamp and value: " + point);
        }
        JsonNode value = point.get("value");
        double v = value.isNumber() ? value.asDouble() : Double.parseDouble(value.asText());
        Map<String, String> tags = new TreeMap<>();
        point.path("tags").fields().forEachRemaining(e -> tags.put(e.getKey(), e.getValue().asText()));
        series.computeIfAbsent(metric, m -> new HashMap<>())
            .computeIfAbsent(tags, t -> new TreeMap<>())
            .put(toMillis(point.get("timestamp").asText()), v);
    }

    /** api/query: one answer entry per group of each sub query, in order. */
    synchronized List<Map<String, Object>> query(JsonNode body) {
        long now = System.currentTimeMillis();
        long start = parseTime(required(body, "start"), now);
        long end = body.hasNonNull("end") ? parseTime(body.get("end").asText(), now) : now;
        boolean ms = body.path("msResolution").asBoolean(false);
        List<Map<String, Object>> answer = new ArrayList<>();
        for (JsonNode q : body.path("queries")) {
            List<TagFilter> filters = new ArrayList<>();
            q.path("tags").fields().forEachRemaining(e -> filters.add(
                new TagFilter(null, e.getKey(), e.getValue().isNull() ? null : e.getValue().asText(), true)));
            for (JsonNode f : q.path("filters")) {
                filters.add(TagFilter.of(f));
            }
            String metric = required(q, "metric");
            Downsampler ds = q.hasNonNull("downsample") ? Downsampler.parse(q.get("downsample").asText()) : null;
            for (Group g : groups(metric, filters, start, end, ds, q.path("rate").asBoolean(false),
                    required(q, "aggregator"))) {
                Map<String, Object> dps = new LinkedHashMap<>();
                g.dps.forEach((t, v) -> dps.put(String.valueOf(ms ? t : t / 1000), v));
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("metric", metric);
                entry.put("tags", g.commonTags);
                entry.put("aggregateTags", new ArrayList<>(g.aggregatedTags));
                entry.put("dps", dps);
                answer.add(entry);
            }
        }
        return answer;
    }

    /** api/query/exp: metrics by id, expressions over them, and the outputs asked for. */
    synchronized Map<String, Object> queryExp(JsonNode body) {
        long now = System.currentTimeMillis();
        JsonNode time = body.path("time");
        long start = parseTime(required(time, "start"), now);
        long end = time.hasNonNull("end") ? parseTime(time.get("end").asText(), now) : now;
        String timeAggregator = time.path("aggregator").asText("sum");
        JsonNode dsNode = time.path("downsampler");
        Downsampler ds = dsNode.hasNonNull("interval")
            ? Downsampler.parse(dsNode.get("interval").asText() + "-" + dsNode.path("aggregator").asText(timeAggregator))
            : null;
        Map<String, List<TagFilter>> filters = new HashMap<>();
        for (JsonNode f : body.path("filters")) {
            List<TagFilter> tags = new ArrayList<>();
            for (JsonNode t : f.path("tags")) {
                tags.add(TagFilter.of(t));
            }
            filters.put(required(f, "id"), tags);
        }
        Map<String, Object> vars = new HashMap<>();
        for (JsonNode m : body.path("metrics")) {
            String filterId = m.path("filter").asText(null);
            if (filterId != null && !filters.containsKey(filterId)) {
                throw new IllegalArgumentException("No such filter id: " + filterId);
            }
            vars.put(required(m, "id"), groups(required(m, "metric"),
                filterId == null ? Collections.emptyList() : filters.get(filterId), start, end, ds,
                time.path("rate").asBoolean(false), m.path("aggregator").asText(timeAggregator)));
        }
        List<String> expressionIds = new ArrayList<>();
        for (JsonNode e : body.path("expressions")) {
            vars.put(required(e, "id"), new Expression(required(e, "expr"), vars).parse());
            expressionIds.add(e.get("id").asText());
        }
        List<Map<String, Object>> outputs = new ArrayList<>();
        if (body.path("outputs").size() == 0) {
            expressionIds.forEach(id -> outputs.add(output(id, null, vars.get(id))));
        }
        for (JsonNode o : body.path("outputs")) {
            String id = required(o, "id");
            if (!vars.containsKey(id)) {
                throw new IllegalArgumentException("No such output id: " + id);
            }
            outputs.add(output(id, o.path("alias").asText(null), vars.get(id)));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("outputs", outputs);
        answer.put("query", body);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> output(String id, String alias, Object value) {
        List<Group> groups = value instanceof List ? (List<Group>) value : Collections.emptyList();
        TreeSet<Long> stamps = new TreeSet<>();
        groups.forEach(g -> stamps.addAll(g.dps.keySet()));
        List<List<Object>> rows = new ArrayList<>();
        for (Long t : stamps) {
            List<Object> row = new ArrayList<>();
            row.add(t);
            groups.forEach(g -> row.add(g.dps.getOrDefault(t, Double.NaN)));
            rows.add(row);
        }
        List<Map<String, Object>> meta = new ArrayList<>();
        meta.add(new LinkedHashMap<>(Map.of("index", 0, "metrics", List.of("timestamp"))));
        for (int i = 0; i < groups.size(); i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("index", i + 1);
            m.put("metrics", new ArrayList<>(groups.get(i).metrics));
            m.put("commonTags", groups.get(i).commonTags);
            m.put("aggregatedTags", new ArrayList<>(groups.get(i).aggregatedTags));
            meta.add(m);
        }
        Map<String, Object> dpsMeta = new LinkedHashMap<>();
        dpsMeta.put("firstTimestamp", stamps.isEmpty() ? 0 : stamps.first());
        dpsMeta.put("lastTimestamp", stamps.isEmpty() ? 0 : stamps.last());
        dpsMeta.put("setCount", rows.size());
        dpsMeta.put("series", groups.size());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id);
        if (alias != null) {
            out.put("alias", alias);
        }
        out.put("dps", rows);
        out.put("dpsMeta", dpsMeta);
        out.put("meta", meta);
        return out;
    }

    private List<Group> groups(String metric, List<TagFilter> filters, long start, long end,
                               Downsampler ds, boolean rate, String aggregator) {
        checkAggregator(aggregator);
        Map<Map<String, String>, TreeMap<Long, Double>> all = series.get(metric);
        if (all == null) {
            throw new IllegalArgumentException("No such name for 'metrics': '" + metric + "'");
        }
        Map<Map<String, String>, List<Map.Entry<Map<String, String>, TreeMap<Long, Double>>>> byKey = new TreeMap<>(
            (a, b) -> a.toString().compareTo(b.toString()));
        for (Map.Entry<Map<String, String>, TreeMap<Long, Double>> s : all.entrySet()) {
            if (!filters.stream().allMatch(f -> f.matches(s.getKey().get(f.tagk)))) {
                continue;
            }
            NavigableMap<Long, Double> window = s.getValue().subMap(start, true, end, true);
            TreeMap<Long, Double> points = ds == null ? new TreeMap<>(window) : ds.apply(window, start);
            // The rate is always the plain difference per second between neighbouring points, and
            // the query's rateOptions are not read. With counter set, OpenTSDB treats a drop in
            // value as a counter rollover; here the drop shows up as a negative rate.
            if (rate) {
                points = rate(points);
            }
            if (points.isEmpty()) {
                continue;
            }
            Map<String, String> key = new TreeMap<>();
            filters.stream().filter(f -> f.groupBy).forEach(f -> key.put(f.tagk, s.getKey().get(f.tagk)));
            byKey.computeIfAbsent(key, k -> new ArrayList<>()).add(Map.entry(s.getKey(), points));
        }
        List<Group> groups = new ArrayList<>();
        byKey.forEach((key, members) -> {
            Group g = new Group();
            g.key = key;
            g.metrics.add(metric);
            Map<String, String> first = members.get(0).getKey();
            for (Map.Entry<Map<String, String>, TreeMap<Long, Double>> m : members) {
                m.getKey().forEach((k, v) -> {
                    if (!v.equals(first.get(k))) {
                        g.aggregatedTags.add(k);
                    }
                });
                first.keySet().stream().filter(k -> !m.getKey().containsKey(k)).forEach(g.aggregatedTags::add);
            }
            first.forEach((k, v) -> {
                if (!g.aggregatedTags.contains(k)) {
                    g.commonTags.put(k, v);
                }
            });
            TreeMap<Long, List<Double>> at = new TreeMap<>();
            members.forEach(m -> m.getValue().forEach((t, v) -> at.computeIfAbsent(t, x -> new ArrayList<>()).add(v)));
            at.forEach((t, values) -> g.dps.put(t, aggregate(aggregator, values)));
            groups.add(g);
        });
        return groups;
    }

    private static TreeMap<Long, Double> rate(TreeMap<Long, Double> points) {
        TreeMap<Long, Double> rates = new TreeMap<>();
        Map.Entry<Long, Double> previous = null;
        for (Map.Entry<Long, Double> e : points.entrySet()) {
            if (previous != null) {
                rates.put(e.getKey(), (e.getValue() - previous.getValue()) * 1000.0 / (e.getKey() - previous.getKey()));
            }
            previous = e;
        }
        return rates;
    }

    private static void checkAggregator(String name) {
        if (!AGGREGATORS.contains(name)) {
            throw new IllegalArgumentException("No such aggregator: " + name);
        }
    }

    static double aggregate(String name, List<Double> values) {
        switch (name) {
            case "sum":
            // Here "zimsum" gives the same result as "sum", and "mimmin" and "mimmax" the same as
            // "min" and "max", because no series is interpolated. OpenTSDB differs: "sum", "min"
            // and "max" fill a series' missing timestamps by linear interpolation, "zimsum" counts
            // them as zero, and "mimmin" and "mimmax" leave them out.
            case "zimsum":
                return values.stream().mapToDouble(Double::doubleValue).sum();
            case "min":
            case "mimmin":
                return values.stream().mapToDouble(Double::doubleValue).min().orElse(Double.NaN);
            case "max":
            case "mimmax":
                return values.stream().mapToDouble(Double::doubleValue).max().orElse(Double.NaN);
            case "avg":
                return values.stream().mapToDouble(Double::doubleValue).average().orElse(Double.NaN);
            case "count":
                return values.size();
            case "first":
                return values.get(0);
            case "last":
                return values.get(values.size() - 1);
            case "dev":
                double avg = values.stream().mapToDouble(Double::doubleValue).average().orElse(0);
                return Math.sqrt(values.stream().mapToDouble(v -> (v - avg) * (v - avg)).sum() / values.size());
            default:
                throw new IllegalArgumentException("No such aggregator: " + name);
        }
    }

    private static String required(JsonNode node, String field) {
        if (!node.hasNonNull(field) || node.get(field).asText().isEmpty()) {
            throw new IllegalArgumentException("Missing parameter: " + field);
        }
        return node.get(field).asText();
    }

    static long parseTime(String text, long now) {
        String s = text.trim();
        Matcher m = RELATIVE.matcher(s);
        if (m.matches()) {
            return now - Long.parseLong(m.group(1)) * unitMillis(m.group(2));
        }
        return "now".equals(s) ? now : toMillis(s);
    }

    /** Unix time in seconds (10 digits or fewer, or with a fraction) or in milliseconds. */
    static long toMillis(String s) {
        if (s.contains(".")) {
            return (long) (Double.parseDouble(s) * 1000);
        }
        long n = Long.parseLong(s);
        return s.length() > 10 ? n : n * 1000;
    }

    private static long unitMillis(String unit) {
        switch (unit) {
            case "ms": return 1L;
            case "s": return 1000L;
            case "m": return 60_000L;
            case "h": return 3_600_000L;
            case "d": return 86_400_000L;
            case "w": return 7 * 86_400_000L;
            case "n": return 30 * 86_400_000L;
            default: return 365 * 86_400_000L;
        }
    }

    /** "interval-aggregator[-fill]", for example "5m-avg" or "0all-sum". */
    private static final class Downsampler {
        private long interval;
        private boolean all;
        private String aggregator;

        static Downsampler parse(String spec) {
            String[] parts = spec.split("-");
            Matcher m = INTERVAL.matcher(parts[0]);
            if (parts.length < 2 || !m.matches()) {
                throw new IllegalArgumentException("Invalid downsampling specifier: " + spec);
            }
            Downsampler ds = new Downsampler();
            ds.all = "all".equals(m.group(2));
            ds.interval = ds.all ? 0 : Long.parseLong(m.group(1)) * unitMillis(m.group(2));
            // Any fill policy after a second '-' (as in "5m-avg-zero") is accepted but never read,
            // so a bucket with no points just has no entry. OpenTSDB fills such buckets with NaN,
            // null or zero when a fill policy is given.
            ds.aggregator = parts[1];
            checkAggregator(ds.aggregator);
            if (!ds.all && ds.interval <= 0) {
                throw new IllegalArgumentException("Invalid downsampling interval: " + spec);
            }
            return ds;
        }

        TreeMap<Long, Double> apply(NavigableMap<Long, Double> points, long start) {
            TreeMap<Long, List<Double>> buckets = new TreeMap<>();
            points.forEach((t, v) -> buckets.computeIfAbsent(all ? start : t - Math.floorMod(t, interval),
                b -> new ArrayList<>()).add(v));
            TreeMap<Long, Double> result = new TreeMap<>();
            buckets.forEach((b, values) -> result.put(b, aggregate(aggregator, values)));
            return result;
        }
    }

    /** A tag filter: literal_or, iliteral_or, not_literal_or, wildcard, iwildcard or regexp. */
    private static final class TagFilter {
        private final String type;
        private final String tagk;
        private final String filter;
        private final boolean groupBy;

        TagFilter(String type, String tagk, String filter, boolean groupBy) {
            if (tagk == null || filter == null) {
                throw new IllegalArgumentException("A tag filter needs tagk and filter");
            }
            this.type = type != null ? type : filter.contains("*") ? "wildcard" : "literal_or";
            this.tagk = tagk;
            this.filter = filter;
            this.groupBy = groupBy;
        }

        static TagFilter of(JsonNode f) {
            return new TagFilter(f.path("type").asText(null), f.path("tagk").asText(null),
                f.path("filter").asText(null), f.path("groupBy").asBoolean(false));
        }

        boolean matches(String value) {
            if (value == null) {
                return false;
            }
            switch (type) {
                case "literal_or":
                    return List.of(filter.split("\\|")).contains(value);
                case "iliteral_or":
                    return List.of(filter.toLowerCase().split("\\|")).contains(value.toLowerCase());
                case "not_literal_or":
                    return !List.of(filter.split("\\|")).contains(value);
                case "wildcard":
                    return glob(filter).matcher(value).matches();
                case "iwildcard":
                    return glob(filter.toLowerCase()).matcher(value.toLowerCase()).matches();
                case "regexp":
                    return Pattern.compile(filter).matcher(value).find();
                default:
                    throw new IllegalArgumentException("Unknown filter type: " + type);
            }
        }

        private static Pattern glob(String pattern) {
            StringBuilder regex = new StringBuilder();
            for (String part : pattern.split("\\*", -1)) {
                regex.append(regex.length() == 0 && part.isEmpty() ? "" : Pattern.quote(part)).append(".*");
            }
            return Pattern.compile(regex.substring(0, regex.length() - 2));
        }
    }

    /** One aggregated series: its group-by key, tags and points. */
    private static final class Group {
        private Map<String, String> key = new TreeMap<>();
        private final Map<String, String> commonTags = new TreeMap<>();
        private final Set<String> aggregatedTags = new TreeSet<>();
        private final Set<String> metrics = new TreeSet<>();
        private final TreeMap<Long, Double> dps = new TreeMap<>();
    }

    /**
     * Arithmetic (+ - * / %, parentheses, numbers) over metric and expression ids. Two series sets
     * are joined on equal group-by keys (intersection); a series without group-by tags joins every
     * series of the other; points are combined where both have the timestamp.
     */
    private static final class Expression {
        private final String text;
        private final Map<String, Object> vars;
        private int pos;

        Expression(String text, Map<String, Object> vars) {
            this.text = text;
            this.vars = vars;
        }

        Object parse() {
            Object value = sum();
            skipSpaces();
            if (pos != text.length()) {
                throw new IllegalArgumentException("Unexpected '" + text.charAt(pos) + "' in expression " + text);
            }
            return value;
        }

        private Object sum() {
            Object value = product();
            for (char op = peek(); op == '+' || op == '-'; op = peek()) {
                pos++;
                value = apply(value, product(), op);
            }
            return value;
        }

        private Object product() {
            Object value = factor();
            for (char op = peek(); op == '*' || op == '/' || op == '%'; op = peek()) {
                pos++;
                value = apply(value, factor(), op);
            }
            return value;
        }

        private Object factor() {
            char c = peek();
            if (c == '(') {
                pos++;
                Object value = sum();
                if (peek() != ')') {
                    throw new IllegalArgumentException("Missing ')' in expression " + text);
                }
                pos++;
                return value;
            }
            if (c == '-') {
                pos++;
                return apply(0.0, factor(), '-');
            }
            int begin = pos;
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "._".indexOf(text.charAt(pos)) >= 0)) {
                pos++;
            }
            String token = text.substring(begin, pos);
            if (token.isEmpty()) {
                throw new IllegalArgumentException("Unexpected end of expression " + text);
            }
            if (Character.isDigit(token.charAt(0))) {
                return Double.parseDouble(token);
            }
            if (!vars.containsKey(token)) {
                throw new IllegalArgumentException("No such variable '" + token + "' in expression " + text);
            }
            return vars.get(token);
        }

        private char peek() {
            skipSpaces();
            return pos < text.length() ? text.charAt(pos) : 0;
        }

        private void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private static double calc(double a, double b, char op) {
            switch (op) {
                case '+': return a + b;
                case '-': return a - b;
                case '*': return a * b;
                case '/': return a / b;
                default: return a % b;
            }
        }

        @SuppressWarnings("unchecked")
        private static Object apply(Object left, Object right, char op) {
            if (left instanceof Double && right instanceof Double) {
                return calc((Double) left, (Double) right, op);
            }
            if (left instanceof Double || right instanceof Double) {
                boolean scalarLeft = left instanceof Double;
                double scalar = (Double) (scalarLeft ? left : right);
                return map((List<Group>) (scalarLeft ? right : left),
                    v -> scalarLeft ? calc(scalar, v, op) : calc(v, scalar, op));
            }
            List<Group> a = (List<Group>) left;
            List<Group> b = (List<Group>) right;
            List<Group> result = new ArrayList<>();
            for (Group ga : a) {
                for (Group gb : b) {
                    if (!ga.key.isEmpty() && !gb.key.isEmpty() && !ga.key.equals(gb.key)) {
                        continue;
                    }
                    Group g = new Group();
                    g.key = ga.key.isEmpty() ? gb.key : ga.key;
                    g.metrics.addAll(ga.metrics);
                    g.metrics.addAll(gb.metrics);
                    g.aggregatedTags.addAll(ga.aggregatedTags);
                    g.aggregatedTags.addAll(gb.aggregatedTags);
                    ga.commonTags.forEach((k, v) -> {
                        if (v.equals(gb.commonTags.get(k))) {
                            g.commonTags.put(k, v);
                        } else {
                            g.aggregatedTags.add(k);
                        }
                    });
                    ga.dps.forEach((t, v) -> {
                        if (gb.dps.containsKey(t)) {
                            g.dps.put(t, calc(v, gb.dps.get(t), op));
                        }
                    });
                    result.add(g);
                }
            }
            return result;
        }

        private static List<Group> map(List<Group> groups, DoubleUnaryOperator f) {
            List<Group> result = new ArrayList<>();
            for (Group src : groups) {
                Group g = new Group();
                g.key = src.key;
                g.metrics.addAll(src.metrics);
                g.commonTags.putAll(src.commonTags);
                g.aggregatedTags.addAll(src.aggregatedTags);
                src.dps.forEach((t, v) -> g.dps.put(t, f.applyAsDouble(v)));
                result.add(g);
            }
            return result;
        }
    }
}
