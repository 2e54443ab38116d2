/*
 * Keeps the first limit documents of an upstream stream in the order given by its sort keys.
 * iterator reads the whole upstream into a bounded heap whose head is the worst-ranked document
 * kept, and it drops that head whenever the heap exceeds limit. It then drains the heap into a
 * list in best-first order and returns that list's iterator.
 */
package com.galvitor.ojai.store.impl;

import com.google.common.base.Preconditions;
import com.galvitor.db.impl.OjaiQueryProperties;
import com.galvitor.db.index.IndexFieldDesc;
import com.galvitor.db.indexrowkeyfmt.IndexRowKeyEncoder;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.ojai.Document;
import org.ojai.DocumentStream;
import org.ojai.Value;

public class TopKStream extends AbstractDocumentFilter {

	private final PriorityQueue<Document> heap;
	private final int limit;
	private final List<SortKey> sortKeys;
	private final Comparator<Document> comparator;

	public TopKStream(DocumentStream upstreamStream, int limit, List<SortKey> sortKeys) {

		super(upstreamStream);
		Preconditions.checkNotNull(sortKeys);
		Preconditions.checkArgument(sortKeys.size() > 0);

		this.limit = limit;
		this.sortKeys = sortKeys;

		this.comparator = new Comparator<Document>(){

			@Override
			public int compare(Document doc1, Document doc2) {
				if (doc1 == doc2) {
					return 0;
				}

				for (SortKey sortKey : sortKeys) {
					// The sense is inverted so the heap head is the document that sorts last, for
					// ascending keys the largest value; later keys only break ties on earlier
					// ones.
					int cmpSense = sortKey.order == IndexFieldDesc.Order.Asc ? -1 : 1;
					Value v1 = doc1.getValue(sortKey.fieldPath);
					Value v2 = doc2.getValue(sortKey.fieldPath);
					int cmp = IndexRowKeyEncoder.VALUE_COMPARATOR.compare(v1, v2);
					if (cmp != 0) {
						return cmpSense * cmp;
					}
				}

				return 0;
			}
		};

		// Capacity is limit+1 because the heap briefly holds one extra document before removal; a
		// limit below 0 makes PriorityQueue throw IllegalArgumentException.
		this.heap = new PriorityQueue<>(limit+1, comparator);
	}

	@Override
	public Iterator<Document> iterator() {
		checkState();
		isUsed = true;
		docIter = upstreamStream.iterator();

		// Ascending with limit 2 and values 5, 1, 3: after 3 arrives the heap holds three, its
		// head 5 is removed, and 1 and 3 remain; a limit of 0 keeps nothing.
		while (docIter.hasNext()){
			Document doc = docIter.next();
			heap.add(doc);
			if (heap.size() > limit){
				heap.remove();
			}
		}

		// add heap elements in a List in reverse order
		Document doc;
		LinkedList<Document> reversedList = new LinkedList<>();
		// poll returns the worst first, so addFirst yields best first: polling 3 then 1 builds [1,
		// 3].
		while ((doc = heap.poll()) != null){
			reversedList.addFirst(doc);
		}

		return reversedList.iterator();
	}

	@Override
	public void getQueryPlan(List<Map<String, Object>> planList) {
		if (upstreamStream == null) {
			return;
		}

		// Recursively call down
		((OjaiQueryProperties)upstreamStream).getQueryPlan(planList);

		Map<String,Object> myMap = new HashMap<String,Object>();
		myMap.put("streamName", getClass().getSimpleName());

		Map<String,Object> valueMap = new HashMap<String,Object>();
		// limit: <value>
		valueMap.put("limit", limit);

		myMap.put("parameters", valueMap);

		planList.add(myMap);
	}
}
