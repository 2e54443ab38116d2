package com.galvitor.admin.model;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

/**
 * Abstract resource manager.
 * <p>
 * Resources can be fetched or managed through {@code Resources} methods
 * organized according to:
 * <ul>
 * <li><b>add</b>: adds the given resource.</li>
 * <li><b>get</b>: reads the given resource.</li>
 * <li><b>getAll</b>: reads the resources.</li>
 * <li><b>getList</b>: reads the list of resources contained into {@code ResourceList} with pagination support.</li>
 * <li><b>put/delete</b>: REST PUT/DELETE-like operations.</li>
 * <li><b>patch</b>: REST PATCH-like operations.</li>
 * <li><b>setAll</b>: composite add/patch/delete operation.</li>
 * </ul>
 *
 * @param <T> {@code Resource} type.
 */
public abstract class Resources<T extends Resource> {
	protected final Class<T> clazz;
	protected final String idField;

	private final String path;

	/**
	 * Instantiates a resource manager with default path computed from class name.
	 */
	protected Resources() {
		this(null, null);
	}

	/**
	 * Instantiates a resource manager with the specified path.
	 *
	 * @param path resource path.
	 * @param idField resource unique identifier.
	 */
	@SuppressWarnings("unchecked")
	protected Resources(String path, String idField) {
		// Reads T from the direct subclass's generic superclass, so a subclass must extend
		// Resources with a concrete type argument; a raw or deeper generic subclass throws
		// ClassCastException here.
		this.clazz = (Class<T>)((ParameterizedType)getClass().
			getGenericSuperclass()).getActualTypeArguments()[0];
		this.idField = idField;

		// The default path is the lowercased manager class name, not the resource class name
		// Resource.addLinks would use.
		this.path = path == null ? getClass().getSimpleName().toLowerCase() : path;
	}

	/**
	 * Stores the specified resource.
	 *
	 * @param resource resource to add.
	 */
	public void add(T resource) {
		resource.add();
	}

	/**
	 * Stores the specified resources.
	 *
	 * @param list resources to add.
	 */
	public void addAll(List<T> list) {
		for (T resource : list) {
			add(resource);
		}
	}

	/**
	 * Deletes all resources.
	 */
	public abstract void clear();

	/**
	 * Deletes resource ID.
	 *
	 * @param id resource ID.
	 */
	public void delete(Serializable id) {
		// Requires an id field to have been given; the no-argument constructor leaves idField
		// null.
		delete(idField, id);
	}

	/**
	 * Deletes resource, {@code id} is used for validation.
	 *
	 * @param id resource ID.
	 * @param resource resource to delete.
	 */
	public void delete(Serializable id, T resource) {
		resource.validateId(id);
		resource.delete();
	}

	/**
	 * Deletes resources.
	 *
	 * @param field field name used to match resource values.
	 * @param value field value.
	 * @return number of deleted resources.
	 */
	public abstract int delete(String field, Serializable value);

	/**
	 * Fetches resource matching {@code field}.
	 *
	 * @param field field name used to match resource values.
	 * @param value field value.
	 * @return resource.
	 */
	public abstract T get(String field, Serializable value);

	/**
	 * Fetches all resources.
	 *
	 * @return resources list.
	 */
	public List<T> getAll() {
		return getAll((String)null, 0, 0);
	}

	/**
	 * Fetches all resources.
	 *
	 * @param order field names used for ordering comma-separated.
	 * @return resources list.
	 */
	public List<T> getAll(String order) {
		return getAll(order, 0, 0);
	}

	/**
	 * Fetches all resources.
	 *
	 * @param order field names used for ordering comma-separated.
	 * @param offset used for service-side contiguous block selection.
	 * @param limit desired block size.
	 * @return resources list.
	 */
	public List<T> getAll(String order, long offset, int limit) {
		return getAll(null, null, order, offset, limit);
	}

	/**
	 * Fetches resources matching {@code idField}.
	 *
	 * @param values resource IDs.
	 * @return resources list.
	 */
	public List<T> getAll(List<? extends Serializable> values) {
		return getAll(idField, values, null, 0, 0);
	}

	/**
	 * Fetches resources matching {@code idField}.
	 *
	 * @param values resource IDs.
	 * @param order field names used for ordering comma-separated.
	 * @return resources list.
	 */
	public List<T> getAll(List<? extends Serializable> values, String order) {
		return getAll(idField, values, order, 0, 0);
	}

	/**
	 * Fetches resources matching {@code field}.
	 *
	 * @param key field name used to match resource values.
	 * @param value field value.
	 * @return resources list.
	 */
	public List<T> getAll(String key, Serializable value) {
		return getAll(key, Collections.singletonList(value), null, 0, 0);
	}

	/**
	 * Fetches resources matching field.
	 *
	 * @param key field name used to match resource values.
	 * @param value field value.
	 * @param order field names used for ordering comma-separated.
	 * @return resources list.
	 */
	public List<T> getAll(String key, Serializable value, String order) {
		return getAll(key, Collections.singletonList(value), order, 0, 0);
	}

	/**
	 * Fetches resources matching {@code field}.
	 *
	 * @param key field name used to match resource values.
	 * @param values field values.
	 * @param order field names used for ordering comma-separated.
	 * @return resources list.
	 */
	public List<T> getAll(String key, List<? extends Serializable> values, String order) {
		return getAll(key, values, order, 0, 0);
	}

	/**
	 * Fetches resources matching {@code field}.
	 *
	 * @param key field name used to match resource values.
	 * @param values field values.
	 * @param order field names used for ordering comma-separated.
	 * @param offset used for service-side contiguous block selection.
	 * @param limit desired block size.
	 * @return resources list.
	 */
	public abstract List<T> getAll(
		String key,
		List<? extends Serializable> values,
		String order,
		long offset,
		int limit
	);

	/**
	 * Fetches resources from {@code query}.
	 *
	 * @param query query parameters.
	 * @return resources list.
	 */
	public List<T> getAll(MultivaluedMap<String, String> query) {
		return getAll(query, 0, 0);
	}

	/**
	 * Fetches resources from {@code query}.
	 *
	 * @param query parameters as multimap.
	 * @param offset used for service-side contiguous block selection.
	 * @param limit desired block size.
	 * @return resources list.
	 */
	public abstract List<T> getAll(MultivaluedMap<String, String> query, long offset, int limit);

	/**
	 * Fetches resources from {@code query}.
	 *
	 * @param query query parameters.
	 * @return resource list.
	 */
	public ResourceList<T> getList(MultivaluedMap<String, String> query) {
		return getList(query, 0, 0);
	}

	/**
	 * Fetches resources from {@code query}.
	 *
	 * @param query query parameters.
	 * @param offset used for service-side contiguous block selection.
	 * @param limit desired block size.
	 * @return resource list.
	 */
	public abstract ResourceList<T> getList(MultivaluedMap<String, String> query, long offset, int limit);

	/**
	 * Updates resource ID field using the provided updated resource.
	 *
	 * @param id resource ID.
	 * @param resource updated resource.
	 * @return resource.
	 */
	public abstract T patch(Serializable id, T resource);

	/**
	 * Updates resource.
	 *
	 * @param resource updated resource.
	 * @return resource.
	 */
	public T patch(T resource) {
		return patch(resource.getUniqueId(), resource);
	}

	/**
	 * Updates resources with non-null properties of the specified resources.
	 *
	 * @param resources resources to update.
	 */
	public void patchAll(List<T> resources) {
		for (T resource : resources) {
			patch(resource);
		}
	}

	/**
	 * Replaces resource ID field using the provided new resource.
	 *
	 * @param id resource ID.
	 * @param resource new resource.
	 * @return resource.
	 */
	public abstract T put(Serializable id, T resource);

	/**
	 * Replaces resource.
	 *
	 * @param resource new resource.
	 * @return resource.
	 */
	public T put(T resource) {
		return put(resource.getUniqueId(), resource);
	}

	/**
	 * Replaces resources using specified replacements.
	 *
	 * @param resources replacements.
	 */
	public void putAll(List<T> resources) {
		for (T resource : resources) {
			put(resource);
		}
	}

	/**
	 * Merge specified resources into existing one:
	 * <ul>
	 * <li>Removes resources not in the provided list.</li>
	 * <li>Adds resources not in the existing resources.</li>
	 * <li>Patches common resources.</li>
	 * </ul>
	 *
	 * @param list resources to merge.
	 */
	public void setAll(List<T> list) {
		Map<Serializable, T> map = new HashMap<>();

		// Indexes existing resources by unique id; existing resources sharing an id collapse to
		// the last one seen.
		for (T resource : getAll()) {
			map.put(resource.getUniqueId(), resource);
		}
		for (T resource : list) {
			Serializable id = resource.getUniqueId();

			// Resources without an id are always added as new.
			if (id == null) {
				resource.add();
			} else {
				// Removing each match leaves in the map only those absent from the input, which
				// are deleted at the end. A duplicate id in the input is therefore added the
				// second time.
				T oldResource = map.remove(id);

				if (oldResource == null) {
					resource.add();
				} else {
					// Patches with all set, so null properties in the input clear the stored
					// values.
					oldResource.patch(resource, true);
				}
			}
		}
		for (T resource : map.values()) {
			resource.delete();
		}
	}

	/**
	 * Returns the resource count.
	 *
	 * @return size.
	 */
	public abstract long size();

	/**
	 * Updates existing resources, adds resources that don't exist.
	 *
	 * @param list resources used for update.
	 */
	public void updateAll(List<T> list) {
		List<Serializable> ids = new ArrayList<>();

		for (T resource : list) {
			ids.add(resource.getUniqueId());
		}

		// The ids may include null for new resources; how a null id is handled depends on the
		// getAll implementation.
		List<T> resources = getAll(ids);

		resLoop:
		for (T resource : list) {
			for (T res : resources) {
				// Matching is a linear scan per input resource, quadratic in list size; an
				// existing resource with a null id throws NullPointerException here.
				if (res.getUniqueId().equals(resource.getUniqueId())) {
					// Patches without all, so null input properties leave stored values untouched,
					// unlike setAll.
					res.patch(resource);
					continue resLoop;
				}
			}
			add(resource);
		}
	}

	/**
	 * Adds HATEOAS links.
	 *
	 * @param resources resources to add links to.
	 * @return resources modified with links.
	 */
	protected List<T> addLinks(List<T> resources) {
		for (T resource : resources) {
			resource.addLinks(path);
		}
		return resources;
	}

	public Class<T> getClazz() {
		return clazz;
	}

	public String getIdField() {
		return idField;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Defines abstract resource interface to be accessed by ID.
	 *
	 * @param <T> {@code Resource} implementation.
	 */
	public interface ResourceInterface<T extends Resource> {
		/**
		 * Fetches resource by ID.
		 *
		 * @param uuid resource ID.
		 * @return {@code Resource}.
		 */
		T get(Serializable uuid);
	}
}
