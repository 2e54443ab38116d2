package com.galvitor.admin.model.graphql;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * A row of "tier rule list"; a volume names its rule by the text id in "tierruleid".
 */
@Data
public class TierRule {

    /**
     * A text id, so match a volume's "tierruleid" as text, not number.
     */
    @JsonProperty("ruleid")
    private String ruleId;

    @JsonProperty("rulename")
    private String ruleName;

    @JsonProperty("expression")
    private String expression;
}
