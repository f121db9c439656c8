/*
 * An implementation couples a type string and a class with two methods: one writes a Filter into a
 * JsonObjectBuilder, the other reads a JsonObject back.
 */
package xyz.dalbeza.ts.api.http.serializer;

import eu.kanade.tachiyomi.source.model.Filter;

import java.util.List;

import kotlin.reflect.KClass;

import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

/**
 * Serializes filters to and from JSON
 */
public interface Serializer {
    public void serialize(JsonObjectBuilder builder, Filter filter);

    /**
     * Returns nothing, so restored state must be applied to the given Filter itself.
     */
    public void deserialize(Filter filter, JsonObject jsonObject);

    public String getType();

    public KClass getClazz();

    public List mappings();
}
