/*
 * Holds sample field boundaries as GeoJSON geometry strings, in the form taken by the fieldGeoJson
 * and workGeoJson parameters of SectionControlManager. Positions follow GeoJSON order, longitude
 * first and latitude second. Each ring repeats its first position as its last, which closes it.
 * The constants are compile-time strings built by concatenation, so any edit must keep the text
 * valid JSON, including commas between positions and rings.
 */
package com.selrivel.section_control

object GeoJson {
    /**
     * A Polygon with one outer ring of six distinct vertices; the seventh position repeats the
     * first to close the ring.
     */
    const val FIELD_SMALL = "{\n" +
        "    \"type\": \"Polygon\",\n" +
        "    \"coordinates\": [\n" +
        "        [\n" +
        "            [19.104506867432235, 47.31261166727796],\n" +
        "            [19.097685201577832, 47.30901948679209],\n" +
        "            [19.099866753254872, 47.30751679828311],\n" +
        "            [19.102567731360182, 47.30613147823001],\n" +
        "            [19.105995833055611, 47.30707075958659],\n" +
        "            [19.107934906092595, 47.31024038269811],\n" +
        "            [19.104506867432235, 47.31261166727796]\n" +
        "        ]\n" +
        "    ]\n" +
        "}"
    /**
     * A triangular Polygon: three distinct vertices plus the closing repeat of the first.
     */
    const val FIELD_SMALL_EXTRA = "{\n" +
        "    \"type\": \"Polygon\",\n" +
        "    \"coordinates\": [\n" +
        "        [\n" +
        "            [19.11535839781191, 47.30637768704929],\n" +
        "            [19.11480234974951, 47.30577562968179],\n" +
        "            [19.11590099309845, 47.30551108715517],\n" +
        "            [19.11535839781191, 47.30637768704929]\n" +
        "        ]\n" +
        "    ]\n" +
        "}"
    /**
     * A MultiPolygon of two polygons: the first is a triangle; the second has an outer ring of
     * five distinct vertices and a second, triangular ring, which GeoJSON treats as a hole inside
     * that outer ring.
     */
    const val FIELD_LARGE = "{\n" +
        "    \"type\": \"MultiPolygon\",\n" +
        "    \"coordinates\": [\n" +
        "        [\n" +
        "            [\n" +
        "                [18.884470886702644, 50.23207588853881],\n" +
        "                [18.893251868999330, 50.22709841276850],\n" +
        "                [18.890695564297403, 50.23164925821658],\n" +
        "                [18.884470886702644, 50.23207588853881]\n" +
        "            ]\n" +
        "        ],\n" +
        "        [\n" +
        "            [\n" +
        "                [18.882025434770696, 50.2296938772468],\n" +
        "                [18.876856748525455, 50.2282361339644],\n" +
        "                [18.882414628102623, 50.2172848100105],\n" +
        "                [18.892472753495667, 50.2183880303887],\n" +
        "                [18.892362112785150, 50.2241120285914],\n" +
        "                [18.882025434770696, 50.2296938772468]\n" +
        "            ],\n" +
        "            [\n" +
        "                [18.883581673979872, 50.2251785477352],\n" +
        "                [18.884581990286257, 50.2200586353281],\n" +
        "                [18.888638804752229, 50.2228320073149],\n" +
        "                [18.883581673979872, 50.2251785477352]\n" +
        "            ]\n" +
        "        ]\n" +
        "    ]\n" +
        "}"
    /**
     * A triangular Polygon whose positions carry seven decimal places, fewer than the other
     * samples; its indentation differs too, which JSON parsers ignore.
     */
    const val FIELD_REAL = "{\n" +
        "        \"type\": \"Polygon\",\n" +
        "        \"coordinates\": [\n" +
        "            [\n" +
        "                [17.0055791, 47.9761831],\n" +
        "                [17.0079608, 47.9742128],\n" +
        "                [17.0057322, 47.9740761],\n" +
        "                [17.0055791, 47.9761831]\n" +
        "            ]\n" +
        "        ]\n" +
        "}"
}
