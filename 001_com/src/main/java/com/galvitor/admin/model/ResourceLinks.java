package com.galvitor.admin.model;

import com.galvitor.admin.lib.URIUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * Enables resource interlinking according to HATEOAS principle.
 */
@ApiModel(description = "HATEOAS resource links")
public class ResourceLinks extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	/**
	 * The base URL is per thread, so it must be set on the thread that builds links, or every link
	 * starts with "null".
	 */
	private static final ThreadLocal<String> BASE_URL = new ThreadLocal<>();

	/**
	 * Instantiates a resource links model.
	 *
	 * @param path resource path.
	 * @param resources optional related resources.
	 */
	public ResourceLinks(String path, String... resources) {
		super();

		put("self", path);

		for (String resource : resources) {
			relate(resource);
		}
	}

	/**
	 * Returns {@link Resource} containing just links.
	 *
	 * @return {@code Resource}.
	 */
	public Resource asResource() {
		return new Resource(this);
	}

	@Override
	public final String put(String rel, String path) {
		// Paths are encoded and prefixed with the base URL; an empty path maps to the base URL
		// itself. A null path throws NullPointerException.
		return super.put(rel, path.isEmpty() ? BASE_URL.get() : BASE_URL.get() + '/' + URIUtils.encode(path));
	}

	public final String put(String rel, URL url) {
		return super.put(rel, url.toString());
	}

	/**
	 * Relates to another named resource.
	 *
	 * @param rel resource relation.
	 */
	public final void relate(String rel) {
		relate(rel, rel);
	}

	/**
	 * Relates to other named resources.
	 *
	 * @param rels resource relations.
	 */
	public final void relate(List<String> rels) {
		for (String rel : rels) {
			relate(rel, rel);
		}
	}

	/**
	 * Relates to other named resources.
	 *
	 * @param rel resource relation.
	 * @param suffix resource path suffix.
	 */
	public final void relate(String rel, String suffix) {
		// Writes through super.put so the suffix is appended to the already absolute self link and
		// is not encoded or prefixed again. A suffix starting with "?" becomes a query on self,
		// anything else a sub-path.
		super.put(rel, get("self") + (suffix.startsWith("?") ? suffix : '/' + suffix));
	}

	public static String getBaseUrl() {
		return BASE_URL.get();
	}

	public static void setBaseUrl(String url) {
		BASE_URL.set(url);
	}

	public ResourceLinks() {
	}

	/**
	 * Link-only resource.
	 */
	@ApiModel(description = "HATEOAS link-only resource")
	public static class Resource implements Serializable {
		private static final long serialVersionUID = 1L;

		@ApiModelProperty(value = "HATEOAS links", dataType = "Map[string,java.net.URL]")
		private final ResourceLinks links;

		private Resource() {
			links = null;
		}

		/**
		 * Instantiates a resource.
		 *
		 * @param links resource links.
		 */
		public Resource(ResourceLinks links) {
			this.links = links;
		}

		public ResourceLinks getLinks() {
			return links;
		}
	}
}
