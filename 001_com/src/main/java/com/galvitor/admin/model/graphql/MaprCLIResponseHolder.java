package com.galvitor.admin.model.graphql;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * A command's JSON answer: its rows under "data" (items of type T once MaprCLIJsonUtility has
 * re-read them) and its errors, each with an "id" and a "desc".
 */
@Data
public class MaprCLIResponseHolder<T> {

    /**
     * Either list stays null when the answer has no such key.
     */
    private List<T> data;

    private List<Map<String, Object>> errors;
}
