package galvera

/** A row of translation_queue. */
public data class Translation_queue(
  public val _id: Long,
  public val chapter_id: Long,
  public val novel_id: Long,
  public val batch_token: String,
  public val batch_order: Long,
  public val profile_snapshot_json: String?,
  public val status: Long,
  public val progress: Long,
  public val error_message: String?,
  public val created_at: Long,
  public val updated_at: Long,
  public val retry_count: Long,
)
