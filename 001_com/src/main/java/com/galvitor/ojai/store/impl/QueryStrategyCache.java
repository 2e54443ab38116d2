/*
 * Caches one QueryStrategy for each distinct OjaiQuery, comparing queries through
 * OjaiQuery.EQUIVALENCE, so equivalent queries share one load. A WeakHashMap keyed by equivalence
 * wrappers finds entries, while a DoublyLinkedList bounded by sizeLimit keeps the recently used
 * ones and pins their keys through cacheKeepalive. get looks up and reorders entries under the
 * cacheMap monitor and runs new loads outside it, returning a Mapping whose read lock waits for
 * the load to finish.
 */
package com.galvitor.ojai.store.impl;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Equivalence;
import com.google.common.base.Equivalence.Wrapper;
import com.galvitor.ojai.store.impl.doublylinked.DoublyLinked;
import com.galvitor.ojai.store.impl.doublylinked.DoublyLinkedList;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class QueryStrategyCache {

  private final int sizeLimit;
  private int size;

  private final WeakHashMap<Equivalence.Wrapper<OjaiQuery>, LoadedQuery> cacheMap;
  private final DoublyLinkedList<LoadedQuery> cacheList = new DoublyLinkedList<LoadedQuery>();
  private final StrategyLoader strategyLoader;


  /**
   * How to load a QueryStrategy
   */
  public interface StrategyLoader {
    /**
     * @param query
     * @return A new QueryStrategy.
     */
    QueryStrategy load(OjaiQuery query);
  }

  public QueryStrategyCache(final int sizeLimit, final StrategyLoader strategyLoader) {
    this.sizeLimit = sizeLimit;
    this.strategyLoader = strategyLoader;
    this.cacheMap = new WeakHashMap<Equivalence.Wrapper<OjaiQuery>, LoadedQuery>(sizeLimit);
  }

  /**
   * keyQuery is weak so the entry does not keep its own map key alive; cacheKeepalive is the
   * strong pin while the entry is listed, and queryStrategy or ex holds the load result.
   */
  private static class LoadedQuery extends DoublyLinked<LoadedQuery> {
    private WeakReference<Wrapper<OjaiQuery>> keyQuery;
    private volatile Wrapper<OjaiQuery> cacheKeepalive;
    private final ReadWriteLock rwlock = new ReentrantReadWriteLock();
    private QueryStrategy queryStrategy;
    private Exception ex;
    public LoadedQuery(final Wrapper<OjaiQuery> queryWrapper) {
      this.keyQuery = new WeakReference<Wrapper<OjaiQuery>>(queryWrapper);
    }
  }

  /**
   * User of {@link QueryStrategyCache} must use {@link QueryStrategyCache.Mapping#getStrategy} surrounded by a
   * try-with-resources.
   */
  public static class Mapping implements AutoCloseable {

    private final LoadedQuery loadedQuery;
    private Wrapper<OjaiQuery> inUseKeepalive;
    private Lock lock;

    public Mapping(LoadedQuery loadedQuery) {
      this.loadedQuery = loadedQuery;
      // Holding the key wrapper keeps the entry in the WeakHashMap while the mapping is in use,
      // even after eviction.
      inUseKeepalive = loadedQuery.keyQuery.get();
    }

    @Override
    public void close() throws Exception {
      if (lock != null) {
        lock.unlock();
        lock = null;
      }
      inUseKeepalive = null;
    }

    /**
     * The first call takes the read lock, which waits until the loader releases the write lock; a
     * failed load releases the lock and rethrows the stored exception.
     */
    public QueryStrategy getStrategy() throws Exception {
      if (lock == null) {
        lock = loadedQuery.rwlock.readLock();
        lock.lock();
      }
      if (loadedQuery.ex != null) {
        lock.unlock();
        lock = null;
        throw loadedQuery.ex;
      }
      return loadedQuery.queryStrategy;
    }
  }

  /**
   * Must be protected by mutex around cacheMap in {@link #get}
   * @param loadedQuery
   */
  private void addToCacheList(LoadedQuery loadedQuery) {
    // Pins the key and inserts at the front; once size has reached sizeLimit, the last entry is
    // unpinned and unlinked, so with sizeLimit 2 a third insertion evicts the least recently used
    // entry and size stays at 2.
    loadedQuery.cacheKeepalive = loadedQuery.keyQuery.get();
    cacheList.addFirst(loadedQuery);
    if (size < sizeLimit) {
      ++size;
    } else {
      LoadedQuery lastLoaded = cacheList.getLast();
      lastLoaded.cacheKeepalive = null;
      lastLoaded.remove();
    }
  }


  public Mapping get(final OjaiQuery query) {
    final Lock wlock;
    LoadedQuery loadedQuery;
    synchronized (cacheMap) {
      loadedQuery = cacheMap.get(OjaiQuery.EQUIVALENCE.wrap(query));
      if (loadedQuery != null) {
        // existing entry
        final Wrapper<OjaiQuery> originalWrapper = loadedQuery.keyQuery.get();
        // If this entry's weak key reference has been cleared, a fresh wrapper is created and put
        // in the map so the entry has a live key again.
        if (originalWrapper == null) {
          // relink to a fresh wrapper query
          final Wrapper<OjaiQuery> newWrapper = OjaiQuery.EQUIVALENCE.wrap(query);
          loadedQuery.keyQuery = new WeakReference<Wrapper<OjaiQuery>>(newWrapper);
          cacheMap.put(newWrapper, loadedQuery);
        }
        if (loadedQuery.isOnList()) {
          // slide to front
          LoadedQuery previousLoaded = loadedQuery.getPrevious(cacheList);
          // A hit moves the entry ahead of its previous neighbour, one step toward the front for
          // each hit.
          if (previousLoaded != null) {
            loadedQuery.removeUnsafe();
            loadedQuery.addBefore(previousLoaded);
          }
        } else {
          // the queryStrategy was fully evicted
          addToCacheList(loadedQuery);
        }
        return new Mapping(loadedQuery);
      } else {
        final Wrapper<OjaiQuery> queryWrapper = OjaiQuery.EQUIVALENCE.wrap(query);
        loadedQuery = new LoadedQuery(queryWrapper);
        cacheMap.put(queryWrapper, loadedQuery);
        addToCacheList(loadedQuery);
        // The write lock is taken before the monitor is released, so a concurrent get for the same
        // query waits in getStrategy until the load finishes.
        wlock = loadedQuery.rwlock.writeLock();
        wlock.lock();
      }
    }
    QueryStrategy queryStrategy;
    // this is the expensive step.
    try {
      queryStrategy = strategyLoader.load(query);
    } catch (Exception ex) {
      queryStrategy = null;
      loadedQuery.ex = ex;
    }
    loadedQuery.queryStrategy = queryStrategy;
    wlock.unlock();
    return new Mapping(loadedQuery);
  }

  @VisibleForTesting
  public Set<OjaiQuery> getCached() {
    final HashSet<OjaiQuery> querySet = new HashSet<OjaiQuery>();
    final Set<Map.Entry<Wrapper<OjaiQuery>, LoadedQuery>> entrySet = cacheMap.entrySet();
    final Iterator<Map.Entry<Wrapper<OjaiQuery>, LoadedQuery>> iter = entrySet.iterator();
    while (iter.hasNext()) {
      final Map.Entry<Wrapper<OjaiQuery>, LoadedQuery> mapEntry = iter.next();
      final OjaiQuery ojaiQuery = mapEntry.getKey().get();
      final LoadedQuery loadedQuery = mapEntry.getValue();
      // Only entries still on the list count as cached; evicted entries that are still in the map
      // are skipped.
      if (loadedQuery.isOnList()) {
        querySet.add(ojaiQuery);
      }
    }
    return querySet;
  }
}
