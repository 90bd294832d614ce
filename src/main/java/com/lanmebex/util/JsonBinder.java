package com.lanmebex.util;

import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.core.JsonParser.Feature;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a Jackson ObjectMapper, like AndroidJsonBinder, but reads the Jackson annotations on the
 * model classes. The static builders hand out shared instances, so setDateFormat on one changes it
 * for every caller of that builder.
 */
public class JsonBinder {

	private static JsonBinder useAnnotationJsonBinder;
	private ObjectMapper mapper;

	private static Map<Include, JsonBinder> mappers = new HashMap<Include, JsonBinder>();

	/**
	 * Unknown JSON fields are skipped, raw control characters inside strings are accepted, and
	 * Jackson annotations on model classes are read.
	 */
	public JsonBinder(Include include) {
		mapper = new ObjectMapper();
		mapper.setSerializationInclusion(include);
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

	}

	public JsonBinder(Include include, boolean useAnnotations) {
		mapper = new ObjectMapper();
		mapper.setSerializationInclusion(include);
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
		mapper.configure(MapperFeature.USE_ANNOTATIONS, useAnnotations);
	}

	/**
	 * One binder per Include value, created on first request and reused. Synchronized because the
	 * HashMap is shared between threads.
	 */
	private synchronized static JsonBinder createBinder(Include include) {

		JsonBinder _mapper = mappers.get(include);

		if (_mapper == null) {
			_mapper = new JsonBinder(include);
			mappers.put(include, _mapper);
		}

		return _mapper;
	}

	/**
	 * Returns the single annotation-aware binder built on the first call.
	 */
	private synchronized static JsonBinder createUseAnnotationBinder(Include include) {

		if (useAnnotationJsonBinder == null) {
			useAnnotationJsonBinder = new JsonBinder(include, true);
		}

		return useAnnotationJsonBinder;
	}

	public static JsonBinder buildNormalBinder() {
		return createBinder(Include.ALWAYS);
	}

	public static JsonBinder buildNonNullBinder() {
		return createBinder(Include.NON_NULL);
	}

	public static JsonBinder buildNonEmptyBinder() {
		return createBinder(Include.NON_EMPTY);
	}

	public static JsonBinder buildNonEmptyBinderUseAnnotations() {
		return createUseAnnotationBinder(Include.NON_EMPTY);
	}

	public static JsonBinder buildNonDefaultBinder() {
		return createBinder(Include.NON_DEFAULT);
	}

	/**
	 * Returns null for null or empty input and also when parsing throws IOException, so callers
	 * cannot tell bad JSON from no JSON.
	 */
	public <T> T fromJson(String jsonString, Class<T> clazz) {
		T object = null;
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			try {
				object = mapper.readValue(jsonString, clazz);
			} catch (IOException e) {
				// TODO:LOGGER
			}
		}
		return object;
	}

	public <T> T fromJson(String jsonString, TypeReference<T> clazz) {
		T object = null;
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			try {
				object = mapper.readValue(jsonString, clazz);
			} catch (IOException e) {
				// TODO:LOGGER
			}
		}
		return object;
	}

	/**
	 * Returns null for a null object and when writing fails.
	 */
	public String toJson(Object object) {
		String jsonString = null;
		if (object != null) {
			try {
				jsonString = mapper.writeValueAsString(object);
			} catch (IOException e) {
				// TODO:LOGGER
			}
		}
		return jsonString;
	}

	public void setDateFormat(String dateFormat) {

		if (!StringUtil.isNullOrEmpty(dateFormat)) {
			SimpleDateFormat format = new SimpleDateFormat(dateFormat);
			// applies to both serialization and deserialization
			mapper.setDateFormat(format);
		}

	}

	/**
	 * @return the mapper
	 */
	public ObjectMapper getMapper() {
		return mapper;
	}

}
