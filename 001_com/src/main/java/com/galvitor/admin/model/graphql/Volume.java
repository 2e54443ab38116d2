/*
 * Holds one volume record read from JSON, and lets GraphQL clients query it under camelCase field
 * names. Jackson fills the fields through their @JsonProperty keys, which are mostly
 * all-lowercase, hyphenated or otherwise differ from the Java names. Lombok generates setters,
 * equals, hashCode and toString, plus getters for any field without one written here. Most
 * hand-written getters return the field unchanged so that @GraphQLQuery can attach a schema name.
 * Only actualReplication and enforcementMode are converted on read: one is cast from a raw Object
 * to a list, the other is parsed from a string into the nested enum.
 */
package com.galvitor.admin.model.graphql;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galvitor.admin.exception.BadDataException;
import com.galvitor.admin.model.SimpleResource;

import io.leangen.graphql.annotations.GraphQLQuery;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Volume extends SimpleResource {
  /**
   * Because this field is static, Lombok's equals, hashCode and toString ignore it. Its only use
   * is in getActualReplication, to record a payload that is not a list.
   */
  private static final Logger log = LogManager.getLogger(Volume.class);
  /**
   * ACCEPT_SINGLE_VALUE_AS_ARRAY lets the "acl" key hold either one object or an array. For
   * example, "acl": {...} becomes a one-element list, while "acl": [{...},{...}] becomes a list of
   * two.
   */
  @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
  private List<VolumeAcl> acl;
  private String creator;
  @JsonProperty("aename")
  private String aeName;
  @JsonProperty("aetype")
  private String aeType;
  @JsonProperty("numreplicas")
  private String numReplicas;
  @JsonProperty("minreplicas")
  private String minReplicas;
  @JsonProperty("nsNumReplicas")
  private String nsNumReplicas;
  @JsonProperty("nsMinReplicas")
  private String nsMinReplicas;
  @JsonProperty("enforceMinReplicationForIO")
  private String enforceMinReplicationForIO;
  @JsonProperty("containerAllocationFactor")
  private String containerAllocationFactor;
  /**
   * This holds the "reReplTimeOutSec" key as a String. It is separate from
   * reReplicationTimeOutSec, which reads the lowercase "rereplicationtimeoutsec" key as a Long, so
   * a payload may fill either, both or neither.
   */
  @JsonProperty("reReplTimeOutSec")
  private String reReplTimeOutSec;
  @JsonProperty("criticalReReplTimeOutSec")
  private String criticalReReplTimeOutSec;
  @JsonProperty("replicationtype")
  private String replicationType;
  @JsonProperty("rackpath")
  private String rackPath;
  @JsonProperty("mirrorthrottle")
  private String mirrorThrottle;
  @JsonProperty("accesstime")
  private String accessTime;
  /**
   * readonly and mounted are Integers rather than Booleans, so they carry whatever number the
   * payload sends. A missing key leaves them null rather than zero.
   */
  @JsonProperty("readonly")
  private Integer readonly;
  @JsonProperty("mountdir")
  private String mountDir;
  @JsonProperty("volumename")
  private String volumeName;
  @JsonProperty("mounted")
  private Integer mounted;
  @JsonProperty("quota")
  private String quota;
  @JsonProperty("advisoryquota")
  private String advisoryQuota;
  @JsonProperty("snapshotcount")
  private Integer snapshotCount;
  @JsonProperty("logicalUsed")
  private String logicalUsed;
  @JsonProperty("replicatedlogicalused")
  private String replicatedLogicalUsed;
  @JsonProperty("used")
  private String used;
  @JsonProperty("snapshotused")
  private String snapshotUsed;
  @JsonProperty("totalused")
  private String totalUsed;
  @JsonProperty("replicatedtotalused")
  private String replicatedTotalUsed;
  @JsonProperty("scheduleid")
  private Integer scheduleId;
  @JsonProperty("schedulename")
  private String scheduleName;
  @JsonProperty("mirrorscheduleid")
  private Integer mirrorScheduleId;
  @JsonProperty("volumetype")
  private String volumeType;
  @JsonProperty("mirrortype")
  private Integer mirrorType;
  @JsonProperty("creatorcontainerid")
  private Integer creatorContainerId;
  @JsonProperty("creatorvolumeuuid")
  private String creatorVolumeUuid;
  @JsonProperty("volumeid")
  private Integer volumeId;
  /**
   * This is typed as Object so that Jackson keeps whatever shape the "actualreplication" value
   * has: a JSON array arrives as a List and a bare number as a boxed number. getActualReplication
   * decides how that raw value is exposed.
   */
  @JsonProperty("actualreplication")
  private Object actualReplication;
  @JsonProperty("nameContainerSizeMB")
  private Integer nameContainerSizeMB;
  @JsonProperty("nameContainerId")
  private Integer nameContainerId;
  @JsonProperty("nameContainerDataThresholdMB")
  private Integer nameContainerDataThresholdMB;
  @JsonProperty("needsGfsck")
  private String needsGfsck;
  @JsonProperty("maxinodesalarmthreshold")
  private String maxiNodesAlarmThreshold;
  @JsonProperty("maxnssizembalarmthreshold")
  private String maxnsSizeMbAlarmThreshold;
  @JsonProperty("dbrepllagsecalarmthresh")
  private String dbReplLagSecAlarmThresh;
  @JsonProperty("dbindexlagsecalarmthresh")
  private String dbIndexLagSecAlarmThresh;
  @JsonProperty("limitspread")
  private String limitSpread;
  @JsonProperty("partlyOutOfTopology")
  private Integer partlyOutOfTopology;
  @JsonProperty("wireSecurity")
  private Integer wireSecurity;
  /**
   * This reads the "skipWireSecuityForTierInternalOps" key as an Integer. The field
   * skipWireSecurityForTierInternalOps reads a different key, the lowercase spelling, as a
   * Boolean. The two are filled independently and are exposed under different GraphQL names.
   */
  @JsonProperty("skipWireSecuityForTierInternalOps")
  private Integer skipWireSecuityForTierInternalOps;
  @JsonProperty("auditVolume")
  private Integer auditVolume;
  @JsonProperty("audited")
  private Integer audited;
  @JsonProperty("forceAudit")
  private Integer forceAudit;
  @JsonProperty("coalesceInterval")
  private Integer coalesceInterval;
  @JsonProperty("enableddataauditoperations")
  private String enabledDataAuditOperations;
  @JsonProperty("disableddataauditoperations")
  private String disabledDataAuditOperations;
  @JsonProperty("volumeAces")
  private VolumeAce volumeAces;
  @JsonProperty("fixCreatorId")
  private String fixCreatorId;
  /**
   * The JSON key starts with a capital R, so a lowercase "replTypeConversionInProgress" key in the
   * payload would not bind to this field.
   */
  @JsonProperty("ReplTypeConversionInProgress")
  private Integer replTypeConversionInProgress;
  /**
   * This is a Long, unlike the Integer id fields, so timestamp-sized numbers beyond the int range
   * can be held without overflow. The same holds for lastSuccessfulMirrorTime.
   */
  @JsonProperty("creationTime")
  private Long creationTime;
  @JsonProperty("metricsEnabled")
  private Integer metricsEnabled;
  @JsonProperty("dareEnabled")
  private Integer dareEnabled;
  @JsonProperty("tierenable")
  private String tierEnable;
  @JsonProperty("tierid")
  private String tierId;
  @JsonProperty("tiercompactionscheduleid")
  private Integer tierCompactionScheduleId;
  @JsonProperty("tiercompactionoverheadthresh")
  private String tierCompactionOverheadThresh;
  @JsonProperty("tierlocal")
  private String tierLocal;
  @JsonProperty("tieroffloadscheduleid")
  private Integer tierOffloadScheduleId;
  @JsonProperty("tierpurged")
  private String tierPurged;
  @JsonProperty("tierrecall")
  private String tierRecall;
  @JsonProperty("tierrecallexpirytime")
  private String tierRecallExpiryTime;
  @JsonProperty("tierruleid")
  private String tierRuleId;
  @JsonProperty("skipwiresecurityfortierinternalops")
  private Boolean skipWireSecurityForTierInternalOps;
  @JsonProperty("tieringenable")
  private Boolean tieringEnable;
  @JsonProperty("tiername")
  private String tierName;
  @JsonProperty("tieringrule")
  private String tieringRule;
  @JsonProperty("tierkey")
  private String tierKey;
  @JsonProperty("tierencryption")
  private Boolean tierEncryption;
  @JsonProperty("ecscheme")
  private String ecScheme;
  @JsonProperty("ecstripedepthmb")
  private String ecStripeDepthMb;
  @JsonProperty("ecstorevolume")
  private String ecStoreVolume;
  @JsonProperty("ectopology")
  private String ecTopology;
  @JsonProperty("ectotalused")
  private String ecTotalUsed;
  @JsonProperty("backendvolumetype")
  private String backendVolumeType;
  @JsonProperty("securitypolicy")
  private String securityPolicy;
  /**
   * This is kept as the raw String from the payload. Conversion to EnforcementMode happens only
   * when the getter is called, so an unknown value does not stop deserialization of the whole
   * volume.
   */
  @JsonProperty("enforcementmode")
  private String enforcementMode;
  @JsonProperty("numactivecgcontainers")
  private Integer numActiveCgContainers;
  @JsonProperty("source")
  private String source;
  @JsonProperty("mirrorSrcVolume")
  private String mirrorSrcVolume;
  @JsonProperty("mirrorSrcVolumeId")
  private Integer mirrorSrcVolumeId;
  @JsonProperty("mirrorSrcCluster")
  private String mirrorSrcCluster;
  @JsonProperty("mirrorDataSrcVolume")
  private String mirrorDataSrcVolume;
  @JsonProperty("mirrorDataSrcVolumeId")
  private Integer mirrorDataSrcVolumeId;
  @JsonProperty("mirrorDataSrcCluster")
  private String mirrorDataSrcCluster;
  @JsonProperty("lastSuccessfulMirrorTime")
  private Long lastSuccessfulMirrorTime;
  @JsonProperty("data-size-to-mirror-mb")
  private Integer dataSizeToMirrorMb;
  @JsonProperty("data-size-mirrored-mb")
  private Integer dataSizeMirroredMb;
  @JsonProperty("mirror-percent-complete")
  private Integer mirrorPercentComplete;
  @JsonProperty("mirrorId")
  private Integer mirrorId;
  @JsonProperty("nextMirrorId")
  private Integer nextMirrorId;
  @JsonProperty("mirrorstatus")
  private Integer mirrorStatus;
  @JsonProperty("tenantuser")
  private String tenantUser;
  @JsonProperty("createparent")
  private Integer createParent;
  @JsonProperty("mount")
  private Boolean mount;
  @JsonProperty("rootdirperms")
  private String rootDirPerms;
  @JsonProperty("rootdiruser")
  private String rootDirUser;
  @JsonProperty("rootdirgroup")
  private String rootDirGroup;
  /**
   * This Long reads the lowercase key "rereplicationtimeoutsec" and is distinct from the String
   * field reReplTimeOutSec. The pair below does the same for the critical timeout.
   */
  @JsonProperty("rereplicationtimeoutsec")
  private Long reReplicationTimeOutSec;
  @JsonProperty("criticalrereplicationtimeoutsec")
  private Long criticalReReplicationTimeOutSec;
  @JsonProperty("localvolumehost")
  private String localVolumeHost;
  @JsonProperty("localvolumeport")
  private Integer localVolumePort;
  @JsonProperty("allowgrant")
  private Boolean allowGrant;
  @JsonProperty("allowinherit")
  private Boolean allowInherit;
  @JsonProperty("inherit")
  private String inherit;
  @JsonProperty("skipinherit")
  private String skipInherit;
  @JsonProperty("replication")
  private String replication;
  @JsonProperty("atimeUpdateInterval")
  private String atimeUpdateInterval;
  @JsonProperty("label")
  private String label;
  @JsonProperty("nslabel")
  private String nslabel;
  /**
   * This is a nested object, deserialized from the "snapshotRestore" key with SnapshotRestore's
   * own mapping.
   */
  @JsonProperty("snapshotRestore")
  private SnapshotRestore snapshotRestore;

  @GraphQLQuery(name = "atimeUpdateInterval")
  public String getAtimeUpdateInterval() {
    return atimeUpdateInterval;
  }

  @GraphQLQuery(name = "label")
  public String getLabel() {
    return label;
  }

  @GraphQLQuery(name = "nslabel")
  public String getNslabel() {
    return nslabel;
  }

  /**
   * This exposes the raw actualReplication value as a list of integers. If the stored value is not
   * a List, the method returns an empty list instead of failing the query.
   */
  @GraphQLQuery(name = "actualReplication")
  public List<Integer> getActualReplication() {
    try {
      // The cast is unchecked: because of type erasure, only the fact that the object is a List is
      // checked here, not the type of its elements. A null field passes the cast and is returned
      // as null.
      return (List<Integer>) actualReplication;
    } catch (ClassCastException e) {
      // This branch is reached only when actualReplication is non-null but not a List. For
      // example, a payload with "actualreplication": 3 stores an Integer, which lands here.
      // Calling toString on it is then safe, since null would have passed the cast.
      log.error("Can't fetch list of replication data! actualReplication=" + actualReplication.toString(),
          e);
      // The caller gets an empty list, so the error appears only in the log and not in the GraphQL
      // response.
      return Collections.emptyList();
    }
  }

  /**
   * This parses the stored string into the nested EnforcementMode enum each time it is called.
   * Nothing is cached, so a value changed through the Lombok setter is picked up on the next read.
   */
  @GraphQLQuery(name = "enforcementMode")
  public EnforcementMode getEnforcementMode() {
    try {
      // Enum.valueOf needs the exact constant name, including case. For example, "PolicyAceOnly"
      // gives PolicyAceOnly, but "policyaceonly" or "" throws. A null field short-circuits to null
      // before valueOf is reached.
      return enforcementMode == null ? null : EnforcementMode.valueOf(enforcementMode);
    } catch (IllegalArgumentException e) {
      // An unknown mode becomes BadDataException, with the offending string in the message. The
      // enum's own IllegalArgumentException is not passed to the caller.
      throw new BadDataException("There is no volume enforcement mode with value " + enforcementMode);
    }
  }

  /**
   * This returns the list built by Jackson under the single-value rule on the field. It is null
   * when the payload has no "acl" key.
   */
  @GraphQLQuery(name = "acl")
  public List<VolumeAcl> getAcl() {
    return acl;
  }

  @GraphQLQuery(name = "creator")
  public String getCreator() {
    return creator;
  }

  @GraphQLQuery(name = "aeName")
  public String getAeName() {
    return aeName;
  }

  @GraphQLQuery(name = "aeType")
  public String getAeType() {
    return aeType;
  }

  @GraphQLQuery(name = "numReplicas")
  public String getNumReplicas() {
    return numReplicas;
  }

  @GraphQLQuery(name = "minReplicas")
  public String getMinReplicas() {
    return minReplicas;
  }

  @GraphQLQuery(name = "nsNumReplicas")
  public String getNsNumReplicas() {
    return nsNumReplicas;
  }

  @GraphQLQuery(name = "nsMinReplicas")
  public String getNsMinReplicas() {
    return nsMinReplicas;
  }

  @GraphQLQuery(name = "enforceMinReplicationForIO")
  public String getEnforceMinReplicationForIO() {
    return enforceMinReplicationForIO;
  }

  @GraphQLQuery(name = "containerAllocationFactor")
  public String getContainerAllocationFactor() {
    return containerAllocationFactor;
  }

  @GraphQLQuery(name = "reReplTimeOutSec")
  public String getReReplTimeOutSec() {
    return reReplTimeOutSec;
  }

  @GraphQLQuery(name = "criticalReReplTimeOutSec")
  public String getCriticalReReplTimeOutSec() {
    return criticalReReplTimeOutSec;
  }

  @GraphQLQuery(name = "replicationType")
  public String getReplicationType() {
    return replicationType;
  }

  @GraphQLQuery(name = "rackPath")
  public String getRackPath() {
    return rackPath;
  }

  @GraphQLQuery(name = "mirrorThrottle")
  public String getMirrorThrottle() {
    return mirrorThrottle;
  }

  @GraphQLQuery(name = "accessTime")
  public String getAccessTime() {
    return accessTime;
  }

  @GraphQLQuery(name = "readonly")
  public Integer getReadonly() {
    return readonly;
  }

  @GraphQLQuery(name = "mountDir")
  public String getMountDir() {
    return mountDir;
  }

  @GraphQLQuery(name = "volumeName")
  public String getVolumeName() {
    return volumeName;
  }

  @GraphQLQuery(name = "mounted")
  public Integer getMounted() {
    return mounted;
  }

  @GraphQLQuery(name = "quota")
  public String getQuota() {
    return quota;
  }

  @GraphQLQuery(name = "advisoryQuota")
  public String getAdvisoryQuota() {
    return advisoryQuota;
  }

  @GraphQLQuery(name = "snapshotCount")
  public Integer getSnapshotCount() {
    return snapshotCount;
  }

  @GraphQLQuery(name = "logicalUsed")
  public String getLogicalUsed() {
    return logicalUsed;
  }

  @GraphQLQuery(name = "replicatedLogicalUsed")
  public String getReplicatedLogicalUsed() {
    return replicatedLogicalUsed;
  }

  @GraphQLQuery(name = "used")
  public String getUsed() {
    return used;
  }

  @GraphQLQuery(name = "snapshotUsed")
  public String getSnapshotUsed() {
    return snapshotUsed;
  }

  @GraphQLQuery(name = "totalUsed")
  public String getTotalUsed() {
    return totalUsed;
  }

  @GraphQLQuery(name = "replicatedTotalUsed")
  public String getReplicatedTotalUsed() {
    return replicatedTotalUsed;
  }

  @GraphQLQuery(name = "mirrorScheduleId")
  public Integer getMirrorScheduleId() {
    return mirrorScheduleId;
  }

  @GraphQLQuery(name = "volumeType")
  public String getVolumeType() {
    return volumeType;
  }

  @GraphQLQuery(name = "mirrorType")
  public Integer getMirrorType() {
    return mirrorType;
  }

  @GraphQLQuery(name = "creatorContainerId")
  public Integer getCreatorContainerId() {
    return creatorContainerId;
  }

  @GraphQLQuery(name = "creatorVolumeUuid")
  public String getCreatorVolumeUuid() {
    return creatorVolumeUuid;
  }

  @GraphQLQuery(name = "volumeId")
  public Integer getVolumeId() {
    return volumeId;
  }

  @GraphQLQuery(name = "nameContainerSizeMB")
  public Integer getNameContainerSizeMB() {
    return nameContainerSizeMB;
  }

  @GraphQLQuery(name = "nameContainerId")
  public Integer getNameContainerId() {
    return nameContainerId;
  }

  @GraphQLQuery(name = "nameContainerDataThresholdMB")
  public Integer getNameContainerDataThresholdMB() {
    return nameContainerDataThresholdMB;
  }

  @GraphQLQuery(name = "needsGfsck")
  public String getNeedsGfsck() {
    return needsGfsck;
  }

  @GraphQLQuery(name = "maxiNodesAlarmThreshold")
  public String getMaxiNodesAlarmThreshold() {
    return maxiNodesAlarmThreshold;
  }

  @GraphQLQuery(name = "maxnsSizeMbAlarmThreshold")
  public String getMaxnsSizeMbAlarmThreshold() {
    return maxnsSizeMbAlarmThreshold;
  }

  @GraphQLQuery(name = "dbReplLagSecAlarmThresh")
  public String getDbReplLagSecAlarmThresh() {
    return dbReplLagSecAlarmThresh;
  }

  @GraphQLQuery(name = "dbIndexLagSecAlarmThresh")
  public String getDbIndexLagSecAlarmThresh() {
    return dbIndexLagSecAlarmThresh;
  }

  @GraphQLQuery(name = "limitSpread")
  public String getLimitSpread() {
    return limitSpread;
  }

  @GraphQLQuery(name = "partlyOutOfTopology")
  public Integer getPartlyOutOfTopology() {
    return partlyOutOfTopology;
  }

  @GraphQLQuery(name = "wireSecurity")
  public Integer getWireSecurity() {
    return wireSecurity;
  }

  /**
   * The GraphQL name here matches the JSON key exactly, and it is a different name from the one
   * used by getSkipWireSecurityForTierInternalOps. That keeps the Integer and Boolean variants as
   * two separate schema fields.
   */
  @GraphQLQuery(name = "skipWireSecuityForTierInternalOps")
  public Integer getSkipWireSecuityForTierInternalOps() {
    return skipWireSecuityForTierInternalOps;
  }

  @GraphQLQuery(name = "auditVolume")
  public Integer getAuditVolume() {
    return auditVolume;
  }

  @GraphQLQuery(name = "audited")
  public Integer getAudited() {
    return audited;
  }

  @GraphQLQuery(name = "forceAudit")
  public Integer getForceAudit() {
    return forceAudit;
  }

  @GraphQLQuery(name = "coalesceInterval")
  public Integer getCoalesceInterval() {
    return coalesceInterval;
  }

  @GraphQLQuery(name = "enabledDataAuditOperations")
  public String getEnabledDataAuditOperations() {
    return enabledDataAuditOperations;
  }

  @GraphQLQuery(name = "disabledDataAuditOperations")
  public String getDisabledDataAuditOperations() {
    return disabledDataAuditOperations;
  }

  @GraphQLQuery(name = "volumeAces")
  public VolumeAce getVolumeAces() {
    return volumeAces;
  }

  @GraphQLQuery(name = "fixCreatorId")
  public String getFixCreatorId() {
    return fixCreatorId;
  }

  @GraphQLQuery(name = "replTypeConversionInProgress")
  public Integer getReplTypeConversionInProgress() {
    return replTypeConversionInProgress;
  }

  @GraphQLQuery(name = "creationTime")
  public Long getCreationTime() {
    return creationTime;
  }

  @GraphQLQuery(name = "metricsEnabled")
  public Integer getMetricsEnabled() {
    return metricsEnabled;
  }

  @GraphQLQuery(name = "dareEnabled")
  public Integer getDareEnabled() {
    return dareEnabled;
  }

  @GraphQLQuery(name = "tierEnable")
  public String getTierEnable() {
    return tierEnable;
  }

  public String getTierId() {
    return tierId;
  }

  @GraphQLQuery(name = "tierCompactionScheduleId")
  public Integer getTierCompactionScheduleId() {
    return tierCompactionScheduleId;
  }

  @GraphQLQuery(name = "tierCompactionOverheadThresh")
  public String getTierCompactionOverheadThresh() {
    return tierCompactionOverheadThresh;
  }

  @GraphQLQuery(name = "tierLocal")
  public String getTierLocal() {
    return tierLocal;
  }

  @GraphQLQuery(name = "tierOffloadScheduleId")
  public Integer getTierOffloadScheduleId() {
    return tierOffloadScheduleId;
  }

  @GraphQLQuery(name = "tierPurged")
  public String getTierPurged() {
    return tierPurged;
  }

  @GraphQLQuery(name = "tierRecall")
  public String getTierRecall() {
    return tierRecall;
  }

  @GraphQLQuery(name = "tierRecallExpiryTime")
  public String getTierRecallExpiryTime() {
    return tierRecallExpiryTime;
  }

  public String getTierRuleId() {
    return tierRuleId;
  }

  /**
   * This returns the Boolean read from the lowercase key. Null means the key was absent, which is
   * different from false.
   */
  @GraphQLQuery(name = "skipWireSecurityForTierInternalOps")
  public Boolean getSkipWireSecurityForTierInternalOps() {
    return skipWireSecurityForTierInternalOps;
  }

  @GraphQLQuery(name = "tieringEnable")
  public Boolean getTieringEnable() {
    return tieringEnable;
  }

  @GraphQLQuery(name = "tierName")
  public String getTierName() {
    return tierName;
  }

  @GraphQLQuery(name = "tieringRule")
  public String getTieringRule() {
    return tieringRule;
  }

  @GraphQLQuery(name = "tierKey")
  public String getTierKey() {
    return tierKey;
  }

  @GraphQLQuery(name = "tierEncryption")
  public Boolean getTierEncryption() {
    return tierEncryption;
  }

  @GraphQLQuery(name = "ecScheme")
  public String getEcScheme() {
    return ecScheme;
  }

  @GraphQLQuery(name = "ecStripeDepthMb")
  public String getEcStripeDepthMb() {
    return ecStripeDepthMb;
  }

  @GraphQLQuery(name = "ecStoreVolume")
  public String getEcStoreVolume() {
    return ecStoreVolume;
  }

  @GraphQLQuery(name = "ecTopology")
  public String getEcTopology() {
    return ecTopology;
  }

  @GraphQLQuery(name = "ecTotalUsed")
  public String getEcTotalUsed() {
    return ecTotalUsed;
  }

  @GraphQLQuery(name = "backendVolumeType")
  public String getBackendVolumeType() {
    return backendVolumeType;
  }

  @GraphQLQuery(name = "securityPolicy")
  public String getSecurityPolicy() {
    return securityPolicy;
  }

  @GraphQLQuery(name = "source")
  public String getSource() {
    return source;
  }

  @GraphQLQuery(name = "numActiveCgContainers")
  public Integer getNumActiveCgContainers() {
    return numActiveCgContainers;
  }

  @GraphQLQuery(name = "mirrorSrcVolume")
  public String getMirrorSrcVolume() {
    return mirrorSrcVolume;
  }

  @GraphQLQuery(name = "mirrorSrcVolumeId")
  public Integer getMirrorSrcVolumeId() {
    return mirrorSrcVolumeId;
  }

  @GraphQLQuery(name = "mirrorSrcCluster")
  public String getMirrorSrcCluster() {
    return mirrorSrcCluster;
  }

  @GraphQLQuery(name = "mirrorDataSrcVolume")
  public String getMirrorDataSrcVolume() {
    return mirrorDataSrcVolume;
  }

  @GraphQLQuery(name = "mirrorDataSrcVolumeId")
  public Integer getMirrorDataSrcVolumeId() {
    return mirrorDataSrcVolumeId;
  }

  @GraphQLQuery(name = "mirrorDataSrcCluster")
  public String getMirrorDataSrcCluster() {
    return mirrorDataSrcCluster;
  }

  @GraphQLQuery(name = "lastSuccessfulMirrorTime")
  public Long getLastSuccessfulMirrorTime() {
    return lastSuccessfulMirrorTime;
  }

  /**
   * Together with dataSizeMirroredMb and mirrorPercentComplete, this returns the value exactly as
   * reported. No percentage is computed from the two sizes here.
   */
  @GraphQLQuery(name = "dataSizeToMirrorMb")
  public Integer getDataSizeToMirrorMb() {
    return dataSizeToMirrorMb;
  }

  @GraphQLQuery(name = "dataSizeMirroredMb")
  public Integer getDataSizeMirroredMb() {
    return dataSizeMirroredMb;
  }

  @GraphQLQuery(name = "mirrorPercentComplete")
  public Integer getMirrorPercentComplete() {
    return mirrorPercentComplete;
  }

  @GraphQLQuery(name = "mirrorId")
  public Integer getMirrorId() {
    return mirrorId;
  }

  @GraphQLQuery(name = "nextMirrorId")
  public Integer getNextMirrorId() {
    return nextMirrorId;
  }

  @GraphQLQuery(name = "mirrorStatus")
  public Integer getMirrorStatus() {
    return mirrorStatus;
  }

  @GraphQLQuery(name = "tenantUser")
  public String getTenantUser() {
    return tenantUser;
  }

  @GraphQLQuery(name = "createParent")
  public Integer getCreateParent() {
    return createParent;
  }

  @GraphQLQuery(name = "mount")
  public Boolean getMount() {
    return mount;
  }

  @GraphQLQuery(name = "rootDirPerms")
  public String getRootDirPerms() {
    return rootDirPerms;
  }

  @GraphQLQuery(name = "rootDirUser")
  public String getRootDirUser() {
    return rootDirUser;
  }

  @GraphQLQuery(name = "rootDirGroup")
  public String getRootDirGroup() {
    return rootDirGroup;
  }

  /**
   * This returns the Long from the lowercase key. It is not derived from the String returned by
   * getReReplTimeOutSec, even though both concern the same timeout.
   */
  @GraphQLQuery(name = "reReplicationTimeOutSec")
  public Long getReReplicationTimeOutSec() {
    return reReplicationTimeOutSec;
  }

  @GraphQLQuery(name = "criticalReReplicationTimeOutSec")
  public Long getCriticalReReplicationTimeOutSec() {
    return criticalReReplicationTimeOutSec;
  }

  @GraphQLQuery(name = "localVolumeHost")
  public String getLocalVolumeHost() {
    return localVolumeHost;
  }

  @GraphQLQuery(name = "localVolumePort")
  public Integer getLocalVolumePort() {
    return localVolumePort;
  }

  @GraphQLQuery(name = "allowGrant")
  public Boolean getAllowGrant() {
    return allowGrant;
  }

  @GraphQLQuery(name = "inherit")
  public String getInherit() {
    return inherit;
  }

  @GraphQLQuery(name = "allowInherit")
  public Boolean getAllowInherit() {
    return allowInherit;
  }

  @GraphQLQuery(name = "skipInherit")
  public String getSkipInherit() {
    return skipInherit;
  }

  @GraphQLQuery(name = "replication")
  public String getReplication() {
    return replication;
  }

  @GraphQLQuery(name = "snapshotRestore")
  public SnapshotRestore getSnapshotRestore() {
    return snapshotRestore;
  }

  public Integer getScheduleId() {
    return scheduleId;
  }

  public String getScheduleName() {
    return scheduleName;
  }

  /**
   * These are the values getEnforcementMode accepts. Their Java names must match the incoming
   * strings exactly, because parsing goes through valueOf and not through Jackson.
   */
  public enum EnforcementMode {
    @JsonProperty("PolicyAceAndDataAce") PolicyAceAndDataAce,
    @JsonProperty("PolicyAceOnly") PolicyAceOnly,
    @JsonProperty("DataAceOnly") DataAceOnly,
    @JsonProperty("PolicyAceAuditAndDataAce") PolicyAceAuditAndDataAce;
  }
}
