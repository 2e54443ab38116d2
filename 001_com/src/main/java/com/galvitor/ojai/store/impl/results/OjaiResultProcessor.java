package com.galvitor.ojai.store.impl.results;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.galvitor.db.impl.IdCodec;
import com.galvitor.db.impl.MapRDBImpl;
import com.galvitor.db.ojai.DBDocumentReader2;
import com.galvitor.db.rowcol.DBDocumentImpl;
import com.galvitor.db.rowcol.KeyValue;
import com.galvitor.db.util.ByteBufs;
import com.galvitor.ojai.store.impl.QueryContext;

import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.drill.common.types.TypeProtos;
import org.apache.drill.exec.proto.UserBitShared;
import org.apache.drill.exec.record.RecordBatchLoader;
import org.apache.drill.exec.record.VectorWrapper;
import org.apache.drill.exec.vector.ValueVector;
import org.apache.drill.exec.vector.complex.MapVector;
import org.ojai.Document;
import org.ojai.DocumentBuilder;
import org.ojai.DocumentReader;
import org.ojai.util.DocumentReaderWithProjection;
import org.ojai.util.Documents;
import org.ojai.util.FieldProjector;

/**
 * Processes results of OJAI queries.
 *
 * Query results with projections can also be processed.
 *
 */
public class OjaiResultProcessor implements QueryResultProcessor {
  private final QueryContext      queryContext;
  private final boolean           needFieldProjection;
  private final FieldProjector    projector;

  /**
   * Set by extractFirst() and reused for later rows. A new batch must go through extractFirst()
   * again so the accessor points at that batch's vector.
   */
  private MapVector.Accessor      mapAccessor;

  public OjaiResultProcessor(QueryContext queryContext) {
    this.queryContext         = queryContext;
    this.needFieldProjection  = queryContext.isNeedFieldProjection();
    // The projector is non-null exactly when projection is needed, and extractDoc() relies on that
    // pairing.
    this.projector = needFieldProjection? new FieldProjector(queryContext.getProjectedFields()) : null;
  }

  /*
   * Reads the row index 0 from the value vector that has name: $$document.
   */
  @Override
  public Document extractFirst(RecordBatchLoader loader) {
    // The first vector named $$document is used. If no vector has that name, the method throws
    // instead of returning null.
    for (VectorWrapper<?> wrapper : loader) {
      ValueVector vector = wrapper.getValueVector();

      UserBitShared.SerializedField serializedField = vector.getMetadata();
      String vectorName = serializedField.getNamePart().getName();
      if ("$$document".equals(vectorName)) {
        assert serializedField.getMajorType().getMinorType() == TypeProtos.MinorType.MAP;

        mapAccessor = ((MapVector.Accessor) vector.getAccessor());
        return extractDoc(0);
      }
    }

    throw new IllegalStateException("No ValueVector containing OJAI documents was found in the record batch");
  }

  /*
   * Reads row i from the value vector that has name: $$document.
   */
  @Override
  public Document extractNext(int rowNum) {
    Preconditions.checkState(mapAccessor != null, "extractFirst() must be called before calling extractNext().");

    return extractDoc(rowNum);
  }

  /*
   * Reads row i from the map value vector.
   * <p>The row's value represents a Record that maps a Column Family ID (Integer)
   * column name to a byte[] value; for column _id, the associated value maps to
   * a Row Key.</p>
   */
  private Document extractDoc(int iRow) {
    // In this map the "_id" key holds the row-key bytes. Every other key must be a decimal
    // column-family id, or Integer.valueOf throws NumberFormatException.
    final Map<String, Object> row = (Map<String, Object>) mapAccessor.getObject(iRow);
    // An empty map is treated as a missing row.
    if (row.size() > 0) {
      final Map<Integer, ByteBuffer>  cfIdDataMap = Maps.newHashMap();
      ByteBuffer                      rowkeyBuffer = null;

      // De-serialize the OJAI Document as a Record.
      for (Map.Entry<String, Object> entry : row.entrySet()) {
        if ("_id".equals(entry.getKey())) { // Row Key map entry
          rowkeyBuffer = ByteBufs.wrap((byte[]) entry.getValue());
        }
        else { // Column Family map entry
          // For example, key "2" stores its bytes under family id 2.
          cfIdDataMap.put(Integer.valueOf(entry.getKey()), ByteBufs.wrap((byte[]) entry.getValue()));
        }
      }

      DBDocumentImpl dbDoc;
      if (needFieldProjection) {

        assert projector != null;

        // project fields

        // decode rowkey into KeyValue
        final KeyValue idValue = (rowkeyBuffer != null ? IdCodec.decode(rowkeyBuffer) : null);
        final DocumentReader innerReader = new DBDocumentReader2(
            cfIdDataMap,                          /* pass the cf data */
            queryContext.fieldPathToFamilyIdMap(),/* field path => column-family id */
            idValue,
            idValue == null                       /* exclude _id ? */
        );

        // Projection is applied while the reader is copied into the builder, so only the projected
        // fields are built.
        final DocumentReader reader = new DocumentReaderWithProjection(innerReader, projector);

        final DocumentBuilder builder = MapRDBImpl.newDocumentBuilder();

        Documents.writeReaderToBuilder(reader, builder);

        dbDoc = (DBDocumentImpl) builder.getDocument();

        // The id is applied after building so that the queryContext.excludeId() setting decides
        // whether _id appears.
        dbDoc.setId(idValue, queryContext.excludeId());
      }
      else {
        // Without projection, the document is given the raw family buffers and both mapping
        // directions.
        dbDoc = new DBDocumentImpl();

        dbDoc.setSerializedJson(
            cfIdDataMap,                            /* column-family data */
            queryContext.fieldPathToFamilyIdMap(),  /* field path => column-family id */
            queryContext.familyIdToFieldPathMap(),  /* column-family id => field path */
            rowkeyBuffer,                           /* row-key */
            queryContext.excludeId(),               /* exclude id ? */
            false,
            false,
            false,
            null);
      }

      return dbDoc;
    } else {
      throw new IllegalStateException(String.format("Row %d does not exist in the ValueVector of size %d.",
          iRow, row.size()));
    }
  }
}
