package com.galvitor.admin.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Limited contiguous resource set starting from specified offset.
 * <p>
 * Includes total resources count and relations for links pagination.
 */
@ApiModel(description = "list of queried resources")
public class ResourceList<T extends Resource> {
	@ApiModelProperty(value = "resource list", required = true)
	protected List<T> resources;

	@ApiModelProperty(value = "resource count", required = true)
	@JsonInclude(JsonInclude.Include.ALWAYS)

	protected long count;

	@ApiModelProperty(value = "resource list start offset", required = true)
	@JsonInclude(JsonInclude.Include.ALWAYS)

	protected long offset;

	@ApiModelProperty(value = "HATEOAS links", dataType = "Map[string,java.net.URL]", required = true)
	protected ResourceLinks links;

	protected ResourceList() {
		this.resources = null;
	}

	/**
	 * Instantiates resource list and computes self, first, prev, next and last links.
	 *
	 * @param path resource path.
	 * @param resources resource set
	 */
	public ResourceList(String path, Set<T> resources) {
		this(path, resources, 0, 0);
	}

	/**
	 * Instantiates resource list and computes self, first, prev, next and last links.
	 *
	 * @param path resource path.
	 * @param resources sorted resource set.
	 * @param offset used for service-side contiguous block selection.
	 * @param limit desired block size.
	 */
	public ResourceList(String path, Set<T> resources, long offset, int limit) {
		this(
			path,
			offset >= resources.size() ?
				new ArrayList<T>() :
				new ArrayList<>(resources).subList((int)offset, limit == 0 ? resources.size() : (int)Math.min(resources.size(), offset + limit)),
			offset,
			limit,
			resources.size()
		);
	}

	/**
	 * Instantiates resource list and computes self, first, prev, next and last links.
	 *
	 * @param path resource path.
	 * @param resources resource list
	 */
	public ResourceList(String path, List<T> resources) {
		this(path, resources, 0, 0);
	}

	/**
	 * Instantiates resource list and computes self, first, prev, next and last links.
	 *
	 * @param path resource path.
	 * @param resources resource list slice.
	 * @param offset used for service-side contiguous block selection.
	 * @param limit desired block size.
	 */
	public ResourceList(String path, List<T> resources, long offset, int limit) {
		this(path, resources, offset, limit, 0);
	}

	/**
	 * Instantiates resource list and computes self, first, prev, next and last links.
	 *
	 * @param path resource path.
	 * @param resources resource list slice.
	 * @param offset used for service-side contiguous block selection.
	 * @param limit desired block size.
	 * @param count total resource count.
	 */
	public ResourceList(String path, List<T> resources, long offset, int limit, long count) {
		String lims = limit == 0 ? "" : "&limit=" + limit;

		this.links = new ResourceLinks(path);
		// A count of 0 falls back to the page size, yet the next/last check below still uses the
		// raw count, so those links only appear when a total is passed in.
		this.count = count == 0 ? resources.size() : count;
		this.offset = offset;
		this.resources = resources;

		if (offset > 0) {
			links.relate("first", "?offset=0" + lims);
			// Steps back one limit but never below 0; with limit 0 it always points to offset 0.
			links.relate("prev", "?offset=" + (offset > limit ? offset - limit : 0) + lims);
		}

		// For example count 25, limit 10: pages at offsets 0 and 10 get next,
		// and last points to 20. When count is an exact multiple, last is count minus limit.
		if (limit > 0 && offset + resources.size() < count) {
			links.relate("next", "?offset=" + (offset + limit) + lims);
			links.relate("last", "?offset=" + (count - (count % limit == 0 ? limit : count % limit)) + lims);
		}
	}

	/**
	 * Relates to another named resource.
	 *
	 * @param rel resource relation.
	 * @param suffix resource path suffix.
	 * @return this {@code ResourceList} instance.
	 */
	public ResourceList<T> relate(String rel, String suffix) {
		links.relate(rel, suffix);
		return this;
	}

	public List<T> getResources() {
		return resources;
	}

	public long getCount() {
		return count;
	}

	public long getOffset() {
		return offset;
	}

	public ResourceLinks getLinks() {
		return links;
	}
}
