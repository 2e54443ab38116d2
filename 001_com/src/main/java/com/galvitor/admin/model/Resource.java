package com.galvitor.admin.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HATEOAS resource.
 */
@ApiModel(description = "HATEOAS resource")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@JsonPropertyOrder(alphabetic = true)
public abstract class Resource implements Comparable<Object> {
	private static final Logger log = LogManager.getLogger(Resource.class);

	@ApiModelProperty(value = "HATEOAS links", dataType = "Map[string,java.net.URL]")
	@JsonInclude(JsonInclude.Include.NON_EMPTY)

	protected ResourceLinks links;

	/**
	 * Instantiates a resource.
	 */
	protected Resource() {
	}

	@Override
	public int compareTo(Object obj) {
		// Orders by the hash of the unique id, so distinct resources whose ids collide compare as
		// 0 and a sorted set keeps only one of them; a null id counts as hash 0.
		return obj instanceof Resource && !equals(obj) ?
			Integer.compare(
				getUniqueId() == null ? 0 : getUniqueId().hashCode(),
				((Resource)obj).getUniqueId() == null ? 0 : ((Resource)obj).getUniqueId().hashCode()
			) :
			0;
	}

	@Override
	public boolean equals(Object obj) {
		// A resource with a null unique id is equal only to itself; hashCode tolerates null as well.
		return this == obj ||
			obj != null &&
			getClass() == obj.getClass() &&
			getUniqueId() != null &&
			getUniqueId().equals(((Resource)obj).getUniqueId());
	}

	@Override
	public int hashCode() {
		// Mixing in the class name keeps resources of different subclasses with equal ids apart in
		// hashed collections, matching the getClass check in equals.
		return (getUniqueId() == null ? 0 : getUniqueId().hashCode()) ^
			getClass().getCanonicalName().hashCode();
	}

	/**
	 * Stores this resource.
	 */
	public abstract void add();

	/**
	 * Adds a HATEOAS link relating {@code rel} to the self link.
	 *
	 * @param rel resource relation
	 * @return this resource instance.
	 */
	public Resource addLink(String rel) {
		// Requires addLinks to have run first; links is null until then and this throws
		// NullPointerException.
		links.relate(rel);
		return this;
	}

	/**
	 * Initializes resource links map with self link set to default resource path.
	 *
	 * @return this resource instance.
	 */
	public Resource addLinks() {
		return addLinks(null);
	}

	/**
	 * Initializes resource links map with self link set to path and
	 * relates the given resources to it.
	 *
	 * @param path resource path.
	 * @param resources related resources.
	 * @return this resource instance.
	 */
	public Resource addLinks(String path, String... resources) {
		// With no path the default is the lowercased simple class name, and a path starting with
		// "/" is used as is, minus the slash, without appending the id.
		Serializable uniqueId = getUniqueId();
		String resPath = path == null ?
			getClass().getSimpleName().toLowerCase() + (uniqueId == null ? "" : "/") : path;

		// The id is appended with no separator, so a path like "users/" with id 7 gives "users/7";
		// "users" would give "users7".
		links = new ResourceLinks(
			resPath.startsWith("/") ? resPath.substring(1) :
			uniqueId == null ? resPath : resPath + uniqueId,
			resources
		);
		return this;
	}

	/**
	 * Sets parent link.
	 *
	 * @param path parent resource path.
	 * @return this resource instance.
	 */
	public Resource addParentLink(String path) {
		links.put("parent", path);
		return this;
	}

	/**
	 * Deletes this resource.
	 */
	public abstract void delete();

	/**
	 * Returns properties changed compared to input resource
	 *
	 * @param resource resource to compare
	 * @return changed properties
	 */
	@SneakyThrows
	public List<String> diff(Resource resource) {
		List<String> list = new ArrayList<>();

		// Stopping the introspection at Resource leaves out the links property and anything else
		// declared on this base class.
		for (PropertyDescriptor pd : Introspector.getBeanInfo(getClass(), Resource.class)
			.getPropertyDescriptors()) {
			if (pd.getWriteMethod() != null) {
				Object object = pd.getReadMethod().invoke(resource);

				// Null values on the input are never reported, so clearing a property does not
				// show up in the diff.
				if (object != null && !object.equals(pd.getReadMethod().invoke(this))) {
					list.add(pd.getDisplayName());
				}
			}
		}
		return list;
	}

	/**
	 * Returns resource field value.
	 *
	 * @param field field name.
	 * @return field value.
	 */
	@SneakyThrows
	public Object field(String field) {
		for (PropertyDescriptor pd : Introspector.getBeanInfo(getClass(), Resource.class)
			.getPropertyDescriptors()) {
			if (pd.getDisplayName().equals(field)) {
				return pd.getReadMethod().invoke(this);
			}
		}
		return null;
	}

	/**
	 * Retrieves self link URI.
	 *
	 * @return {@code URI}.
	 */
	@JsonIgnore
	public URI getLink() {
		return getLink("self");
	}

	/**
	 * Retrieves relation link {@code URI}.
	 *
	 * @param rel relation.
	 * @return URI instance.
	 */
	@SneakyThrows
	public URI getLink(String rel) {
		// Returns null when links were never set or the relation is absent; a malformed stored
		// link is rethrown unchecked through SneakyThrows.
		String uri = links == null ? null : links.get(rel);
		return uri == null ? null : new URI(uri);
	}

	@ApiModelProperty(hidden = true)
	@JsonIgnore
	public abstract Serializable getUniqueId();

	/**
	 * Checks if the resource has changed.
	 *
	 * @param resource resource to compare.
	 * @param fields fields to check.
	 * @return {@code true} if the resource has changed.
	 */
	@SneakyThrows
	public boolean hasChanged(Resource resource, String... fields) {
		for (String fieldName : fields) {
			// Only fields declared directly on the runtime class are found; an inherited field
			// name throws NoSuchFieldException.
			Field field = getClass().getDeclaredField(fieldName);
			boolean mod = !field.isAccessible();

			if (mod) {
				field.setAccessible(true);
			}

			Object o1 = field.get(this);
			Object o2 = field.get(resource);

			if (mod) {
				field.setAccessible(false);
			}
			// A value going from set to null does not count as a change; only null to set, or a
			// differing non-null value, does.
			if ((o1 == null && o2 != null) || (o1 != null && o2 != null && !o1.equals(o2))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Updates this resource with non-null properties of given input resource.
	 *
	 * @param resource input resource used for patch.
	 * @return {@code true} if this resource has been patched.
	 */
	public boolean patch(Resource resource) {
		return patch(resource, false);
	}

	/**
	 * Updates this resource with properties of given input resource.
	 *
	 * @param resource input resource used for patch.
	 * @param all if set to {@code true}, patches this resource with all properties of given input resource,
	 * including the ones set to {@code null}.
	 * @return {@code true} if this resource has been patched.
	 */
	@SneakyThrows
	public boolean patch(Resource resource, boolean all) {
		boolean ret = false;

		for (PropertyDescriptor pd : Introspector.getBeanInfo(getClass(), Resource.class)
			.getPropertyDescriptors()) {
			// A setter or getter that throws is logged and skipped, so the remaining properties
			// are still patched and the result is still true for the ones that changed.
			try {
				Method method = pd.getWriteMethod();

				if (method != null && pd.getReadMethod() != null) {
					Object object = pd.getReadMethod().invoke(resource);

					// With all set, null values on the input overwrite this resource; otherwise
					// nulls are skipped. Equal values are not written, so the return value means
					// something actually changed.
					if ((all || object != null) && !Objects.equals(object, pd.getReadMethod().invoke(this))) {
						method.invoke(this, object);
						ret = true;
					}
				}
			} catch (InvocationTargetException ex) {
				log.info("{}:{}: {}", getClass().getName(), pd.getName(), ex);
			}
		}
		return ret;
	}

	/**
	 * Replaces this resource.
	 *
	 * @return {@code Resource} instance.
	 */
	public abstract Resource put();

	/**
	 * Updates this resource.
	 */
	public abstract void update();

	/**
	 * Validate resource ID, throws exception if no match.
	 *
	 * @param id resource ID.
	 */
	public void validateId(Serializable id) {
		Serializable uid = getUniqueId();

		// Compares hash codes rather than values, so distinct ids with equal hashes pass. A null
		// id throws NullPointerException whenever this resource has an id.
		if (uid != null && uid.hashCode() != id.hashCode()) {
			throw new IllegalArgumentException();
		}
	}

	public ResourceLinks getLinks() {
		return links;
	}
}
