package app.util

/**
 * Enum for metadata fields.
 */
enum class MetadataField {
    /**
     * The declared order fixes each ordinal, so reordering changes ordinal-based values.
     */
    MPS_PLATFORM, MPS_PAGENR, MPS_MUTATIONSHORTCUT, MPS_ISSUEDATE, MPS_RESSORT;
}
