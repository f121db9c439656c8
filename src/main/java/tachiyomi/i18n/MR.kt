/*
 * Gives the app's Android string and plural resources typed handles so shared code can name a text
 * by a property, such as MR.strings.action_save or MR.plurals.day, instead of by a raw resource
 * ID. Every entry wraps one generated ID from com.tadami.aurora.R in a moko-resources
 * StringResource or PluralsResource. Some entries get their value where they are declared; the
 * others are declared bare and must each be assigned once in their object's init block. Kotlin
 * runs property initializers and init blocks in source order the first time an object is touched,
 * so all handles are built together and then never change.
 */
package tachiyomi.i18n

import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource

/**
 * A Kotlin object is built once, lazily, the first time any of its members is read, and JVM class
 * initialization makes that build happen only once even when several threads race to it. MR has no
 * state of its own and only groups the two nested objects. Each nested object is its own class
 * with its own initialization, so reading MR.strings does not build MR.plurals.
 */
public object MR {

    /**
     * Holds the handles for quantity strings, which a caller formats with a count so that the
     * platform can pick the matching plural form. Only some of the plural resources named in this
     * object are kept in a field; the rest appear only as expressions in the init block.
     */
    public object plurals {
        /**
         * Assigned where it is declared, so it is set before the init block below runs. Like every
         * entry in this object, the property shares its name with the resource key it wraps.
         */
        public val num_categories: PluralsResource =
            PluralsResource(com.tadami.aurora.R.plurals.num_categories)

        /**
         * Has no initializer, so Kotlin requires the init block to assign it exactly once on every
         * path. The build fails if the assignment is missing or made twice. The same holds for the
         * bare declarations of download_amount, day and num_repos that follow.
         */
        public val manga_num_chapters: PluralsResource

        public val download_amount: PluralsResource

        public val day: PluralsResource

        public val num_repos: PluralsResource

        // Also constructs resources that are not kept in a field.
        init {
            // Runs once, in source order, as part of building the object, after the inline
            // initializer of num_categories. A PluralsResource built here and not stored cannot be
            // reached through this object later.
            PluralsResource(com.tadami.aurora.R.plurals.lock_after_mins)
            PluralsResource(com.tadami.aurora.R.plurals.update_check_notification_ext_updates)
            PluralsResource(com.tadami.aurora.R.plurals.notification_chapters_generic)
            PluralsResource(com.tadami.aurora.R.plurals.download_queue_summary)
            PluralsResource(com.tadami.aurora.R.plurals.num_trackers)
            // Fills the bare declaration of manga_num_chapters. Once this assignment has run, any
            // code that reads the property sees this value.
            manga_num_chapters = PluralsResource(com.tadami.aurora.R.plurals.manga_num_chapters)
            PluralsResource(com.tadami.aurora.R.plurals.missing_chapters_warning)
            PluralsResource(com.tadami.aurora.R.plurals.next_unread_chapters)
            // Together with the assignments to day and num_repos just after it, this covers every
            // bare plural declaration above, which is what lets the object compile.
            download_amount = PluralsResource(com.tadami.aurora.R.plurals.download_amount)
            day = PluralsResource(com.tadami.aurora.R.plurals.day)
            num_repos = PluralsResource(com.tadami.aurora.R.plurals.num_repos)
            PluralsResource(com.tadami.aurora.R.plurals.pref_pages)
        }
    }

    /**
     * Holds the handles for single strings. Its first entries are assigned where they are
     * declared, starting here and running through label_auto. The entries from label_started on
     * are declared bare and assigned in the init block at the end of the object. Both forms yield
     * a StringResource over one R.string ID, so callers see no difference between them. The inline
     * entries are all set before the init block runs.
     */
    public object strings {
        /**
         * Takes the generated integer ID com.tadami.aurora.R.string.action_global_search_hint. If
         * that key is renamed or removed in the app's string resources, this reference stops
         * compiling, so an entry here has to change in step with the resource files.
         */
        public val action_global_search_hint: StringResource = StringResource(com.tadami.aurora.R.string.action_global_search_hint)
        public val action_open_related: StringResource = StringResource(com.tadami.aurora.R.string.action_open_related)
        public val action_uninstall: StringResource = StringResource(com.tadami.aurora.R.string.action_uninstall)
        public val clear_history_completed: StringResource = StringResource(com.tadami.aurora.R.string.clear_history_completed)
        // lists (history): the delete dialog's checkbox and a history row's chapter.
        public val dialog_with_checkbox_reset: StringResource = StringResource(com.tadami.aurora.R.string.dialog_with_checkbox_reset)
        public val history_chapter_number: StringResource = StringResource(com.tadami.aurora.R.string.history_chapter_number)
        /**
         * Through series_interstitial_title, these inline entries are written one per line. The
         * ones after them split the same expression over two lines. Nothing differs between the
         * two layouts but formatting.
         */
        public val action_refresh: StringResource = StringResource(com.tadami.aurora.R.string.action_refresh)
        public val display_mode_season: StringResource = StringResource(com.tadami.aurora.R.string.display_mode_season)
        public val ext_install_diagnostic_copy: StringResource = StringResource(com.tadami.aurora.R.string.ext_install_diagnostic_copy)
        public val ext_install_diagnostic_copy_label: StringResource = StringResource(com.tadami.aurora.R.string.ext_install_diagnostic_copy_label)
        public val ext_install_diagnostic_message: StringResource = StringResource(com.tadami.aurora.R.string.ext_install_diagnostic_message)
        public val ext_install_diagnostic_title: StringResource = StringResource(com.tadami.aurora.R.string.ext_install_diagnostic_title)
        public val ext_repo_update_action: StringResource = StringResource(com.tadami.aurora.R.string.ext_repo_update_action)
        public val ext_repo_update_dialog_message: StringResource = StringResource(com.tadami.aurora.R.string.ext_repo_update_dialog_message)
        public val ext_repo_update_title: StringResource = StringResource(com.tadami.aurora.R.string.ext_repo_update_title)
        public val ext_uninstall_message: StringResource = StringResource(com.tadami.aurora.R.string.ext_uninstall_message)
        public val ext_uninstall_title: StringResource = StringResource(com.tadami.aurora.R.string.ext_uninstall_title)
        public val info_edit: StringResource = StringResource(com.tadami.aurora.R.string.info_edit)
        public val information_no_entries_found: StringResource = StringResource(com.tadami.aurora.R.string.information_no_entries_found)
        public val loader_not_implemented_error: StringResource = StringResource(com.tadami.aurora.R.string.loader_not_implemented_error)
        public val no_episodes_error: StringResource = StringResource(com.tadami.aurora.R.string.no_episodes_error)
        public val no_next_chapter: StringResource = StringResource(com.tadami.aurora.R.string.no_next_chapter)
        public val novel_export_failed: StringResource = StringResource(com.tadami.aurora.R.string.novel_export_failed)
        public val novel_export_saved_to_folder: StringResource = StringResource(com.tadami.aurora.R.string.novel_export_saved_to_folder)
        public val novel_library_import_failed: StringResource = StringResource(com.tadami.aurora.R.string.novel_library_import_failed)
        public val novel_library_import_success: StringResource = StringResource(com.tadami.aurora.R.string.novel_library_import_success)
        /**
         * The property names in this block carry the resource key unchanged, prefixes included, so
         * a lookup by key matches the property name.
         */
        public val pref_aurora_title_hero_cta_mode_summary: StringResource = StringResource(com.tadami.aurora.R.string.pref_aurora_title_hero_cta_mode_summary)
        public val pref_extension_installer_diagnostic: StringResource = StringResource(com.tadami.aurora.R.string.pref_extension_installer_diagnostic)
        public val pref_hardware_bitmap_threshold_summary: StringResource = StringResource(com.tadami.aurora.R.string.pref_hardware_bitmap_threshold_summary)
        public val pref_home_hero_cta_mode_summary: StringResource = StringResource(com.tadami.aurora.R.string.pref_home_hero_cta_mode_summary)
        public val pref_home_recent_card_mode_summary: StringResource = StringResource(com.tadami.aurora.R.string.pref_home_recent_card_mode_summary)
        public val regions_section_header: StringResource = StringResource(com.tadami.aurora.R.string.regions_section_header)
        public val remove_private_extension_message: StringResource = StringResource(com.tadami.aurora.R.string.remove_private_extension_message)
        public val series: StringResource = StringResource(com.tadami.aurora.R.string.series)
        public val series_interstitial_body: StringResource = StringResource(com.tadami.aurora.R.string.series_interstitial_body)
        public val series_interstitial_body_no_next: StringResource = StringResource(com.tadami.aurora.R.string.series_interstitial_body_no_next)
        public val series_interstitial_read: StringResource = StringResource(com.tadami.aurora.R.string.series_interstitial_read)
        public val series_interstitial_return: StringResource = StringResource(com.tadami.aurora.R.string.series_interstitial_return)
        public val series_interstitial_title: StringResource = StringResource(com.tadami.aurora.R.string.series_interstitial_title)

        /**
         * Starts the run of inline entries written with the initializer on the next line. They are
         * still assigned in source order, before the init block.
         */
        public val obsolete_extension_message: StringResource =
            StringResource(com.tadami.aurora.R.string.obsolete_extension_message)

        public val untrusted_extension_message: StringResource =
            StringResource(com.tadami.aurora.R.string.untrusted_extension_message)

        public val untrusted_extension: StringResource =
            StringResource(com.tadami.aurora.R.string.untrusted_extension)

        public val ext_uninstall: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_uninstall)

        public val ext_untrusted: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_untrusted)

        public val ext_trust: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_trust)

        public val ext_installed: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_installed)

        public val ext_installing: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_installing)

        public val ext_downloading: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_downloading)

        public val ext_pending: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_pending)

        public val ext_install: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_install)

        public val ext_obsolete: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_obsolete)

        public val ext_update: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_update)

        public val ext_updates_pending: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_updates_pending)

        /**
         * Short, generic names such as all, on, off and none are ordinary members here, and
         * callers qualify them as MR.strings.all and so on.
         */
        public val all: StringResource =
            StringResource(com.tadami.aurora.R.string.all)

        public val default_category_summary: StringResource =
            StringResource(com.tadami.aurora.R.string.default_category_summary)

        public val pref_library_update_refresh_metadata_summary: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_library_update_refresh_metadata_summary)

        public val pref_library_update_refresh_metadata: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_library_update_refresh_metadata)

        public val pref_update_only_non_completed: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_update_only_non_completed)

        public val charging: StringResource =
            StringResource(com.tadami.aurora.R.string.charging)

        public val pref_library_update_restriction: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_library_update_restriction)

        public val update_weekly: StringResource =
            StringResource(com.tadami.aurora.R.string.update_weekly)

        public val update_48hour: StringResource =
            StringResource(com.tadami.aurora.R.string.update_48hour)

        public val update_24hour: StringResource =
            StringResource(com.tadami.aurora.R.string.update_24hour)

        public val update_12hour: StringResource =
            StringResource(com.tadami.aurora.R.string.update_12hour)

        public val update_6hour: StringResource =
            StringResource(com.tadami.aurora.R.string.update_6hour)

        public val update_never: StringResource =
            StringResource(com.tadami.aurora.R.string.update_never)

        public val pref_library_update_interval: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_library_update_interval)

        public val pref_category_library_update: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_library_update)

        public val landscape: StringResource =
            StringResource(com.tadami.aurora.R.string.landscape)

        public val pref_library_columns: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_library_columns)

        public val pref_category_display: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_display)

        public val parental_controls_info: StringResource =
            StringResource(com.tadami.aurora.R.string.parental_controls_info)

        public val hide_notification_content: StringResource =
            StringResource(com.tadami.aurora.R.string.hide_notification_content)

        public val secure_screen_summary: StringResource =
            StringResource(com.tadami.aurora.R.string.secure_screen_summary)

        public val secure_screen: StringResource =
            StringResource(com.tadami.aurora.R.string.secure_screen)

        public val lock_never: StringResource =
            StringResource(com.tadami.aurora.R.string.lock_never)

        public val lock_always: StringResource =
            StringResource(com.tadami.aurora.R.string.lock_always)

        public val lock_when_idle: StringResource =
            StringResource(com.tadami.aurora.R.string.lock_when_idle)

        public val lock_with_biometrics: StringResource =
            StringResource(com.tadami.aurora.R.string.lock_with_biometrics)

        public val pref_category_security: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_security)

        public val pref_manage_notifications: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_manage_notifications)

        public val pref_date_format: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_date_format)

        public val theme_dark: StringResource =
            StringResource(com.tadami.aurora.R.string.theme_dark)

        public val theme_light: StringResource =
            StringResource(com.tadami.aurora.R.string.theme_light)

        public val theme_system: StringResource =
            StringResource(com.tadami.aurora.R.string.theme_system)

        public val pref_category_theme: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_theme)

        public val pref_category_about: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_about)

        public val pref_category_advanced: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_advanced)

        public val pref_category_tracking: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_tracking)

        public val pref_category_downloads: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_downloads)

        public val pref_category_reader: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_reader)

        public val pref_category_library: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_library)

        public val pref_category_general: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_general)

        /**
         * Like every inline entry, its value is fixed once the object has been built, because the
         * property is a val and StringResource is stored by reference.
         */
        public val loading: StringResource =
            StringResource(com.tadami.aurora.R.string.loading)

        public val action_webview_refresh: StringResource =
            StringResource(com.tadami.aurora.R.string.action_webview_refresh)

        public val action_webview_forward: StringResource =
            StringResource(com.tadami.aurora.R.string.action_webview_forward)

        public val action_webview_back: StringResource =
            StringResource(com.tadami.aurora.R.string.action_webview_back)

        public val action_restore: StringResource =
            StringResource(com.tadami.aurora.R.string.action_restore)

        public val action_reset: StringResource =
            StringResource(com.tadami.aurora.R.string.action_reset)

        public val action_save: StringResource =
            StringResource(com.tadami.aurora.R.string.action_save)

        public val action_share: StringResource =
            StringResource(com.tadami.aurora.R.string.action_share)

        public val action_oldest: StringResource =
            StringResource(com.tadami.aurora.R.string.action_oldest)

        public val action_newest: StringResource =
            StringResource(com.tadami.aurora.R.string.action_newest)

        public val action_sort: StringResource =
            StringResource(com.tadami.aurora.R.string.action_sort)

        public val action_cancel_all: StringResource =
            StringResource(com.tadami.aurora.R.string.action_cancel_all)

        public val action_cancel: StringResource =
            StringResource(com.tadami.aurora.R.string.action_cancel)

        public val action_unpin: StringResource =
            StringResource(com.tadami.aurora.R.string.action_unpin)

        public val action_pin: StringResource =
            StringResource(com.tadami.aurora.R.string.action_pin)

        public val action_disable: StringResource =
            StringResource(com.tadami.aurora.R.string.action_disable)

        public val action_display_show_tabs: StringResource =
            StringResource(com.tadami.aurora.R.string.action_display_show_tabs)

        public val action_display_download_badge: StringResource =
            StringResource(com.tadami.aurora.R.string.action_display_download_badge)

        public val action_display_comfortable_grid: StringResource =
            StringResource(com.tadami.aurora.R.string.action_display_comfortable_grid)

        public val action_display_list: StringResource =
            StringResource(com.tadami.aurora.R.string.action_display_list)

        public val action_display_grid: StringResource =
            StringResource(com.tadami.aurora.R.string.action_display_grid)

        public val action_display: StringResource =
            StringResource(com.tadami.aurora.R.string.action_display)

        public val action_display_mode: StringResource =
            StringResource(com.tadami.aurora.R.string.action_display_mode)

        public val action_migrate: StringResource =
            StringResource(com.tadami.aurora.R.string.action_migrate)

        public val action_open_in_web_view: StringResource =
            StringResource(com.tadami.aurora.R.string.action_open_in_web_view)

        public val action_open_in_browser: StringResource =
            StringResource(com.tadami.aurora.R.string.action_open_in_browser)

        public val action_resume: StringResource =
            StringResource(com.tadami.aurora.R.string.action_resume)

        public val action_start: StringResource =
            StringResource(com.tadami.aurora.R.string.action_start)

        public val action_remove: StringResource =
            StringResource(com.tadami.aurora.R.string.action_remove)

        public val action_retry: StringResource =
            StringResource(com.tadami.aurora.R.string.action_retry)

        public val action_next_chapter: StringResource =
            StringResource(com.tadami.aurora.R.string.action_next_chapter)

        public val action_previous_chapter: StringResource =
            StringResource(com.tadami.aurora.R.string.action_previous_chapter)

        public val action_pause: StringResource =
            StringResource(com.tadami.aurora.R.string.action_pause)

        public val action_edit_cover: StringResource =
            StringResource(com.tadami.aurora.R.string.action_edit_cover)

        public val action_move_category: StringResource =
            StringResource(com.tadami.aurora.R.string.action_move_category)

        public val action_rename_category: StringResource =
            StringResource(com.tadami.aurora.R.string.action_rename_category)

        public val action_edit_categories: StringResource =
            StringResource(com.tadami.aurora.R.string.action_edit_categories)

        public val action_add_category: StringResource =
            StringResource(com.tadami.aurora.R.string.action_add_category)

        public val action_add: StringResource =
            StringResource(com.tadami.aurora.R.string.action_add)

        public val action_edit: StringResource =
            StringResource(com.tadami.aurora.R.string.action_edit)

        public val action_disable_all: StringResource =
            StringResource(com.tadami.aurora.R.string.action_disable_all)

        public val action_enable_all: StringResource =
            StringResource(com.tadami.aurora.R.string.action_enable_all)

        public val action_update_library: StringResource =
            StringResource(com.tadami.aurora.R.string.action_update_library)

        public val action_delete: StringResource =
            StringResource(com.tadami.aurora.R.string.action_delete)

        public val action_remove_bookmark: StringResource =
            StringResource(com.tadami.aurora.R.string.action_remove_bookmark)

        public val action_bookmark: StringResource =
            StringResource(com.tadami.aurora.R.string.action_bookmark)

        public val action_download: StringResource =
            StringResource(com.tadami.aurora.R.string.action_download)

        public val action_mark_previous_as_read: StringResource =
            StringResource(com.tadami.aurora.R.string.action_mark_previous_as_read)

        public val action_mark_as_unread: StringResource =
            StringResource(com.tadami.aurora.R.string.action_mark_as_unread)

        public val action_mark_as_read: StringResource =
            StringResource(com.tadami.aurora.R.string.action_mark_as_read)

        public val action_select_inverse: StringResource =
            StringResource(com.tadami.aurora.R.string.action_select_inverse)

        public val action_select_all: StringResource =
            StringResource(com.tadami.aurora.R.string.action_select_all)

        public val action_global_search: StringResource =
            StringResource(com.tadami.aurora.R.string.action_global_search)

        public val action_search_settings: StringResource =
            StringResource(com.tadami.aurora.R.string.action_search_settings)

        public val action_search: StringResource =
            StringResource(com.tadami.aurora.R.string.action_search)

        public val action_sort_date_added: StringResource =
            StringResource(com.tadami.aurora.R.string.action_sort_date_added)

        public val action_sort_latest_chapter: StringResource =
            StringResource(com.tadami.aurora.R.string.action_sort_latest_chapter)

        public val action_sort_last_read: StringResource =
            StringResource(com.tadami.aurora.R.string.action_sort_last_read)

        public val action_sort_total: StringResource =
            StringResource(com.tadami.aurora.R.string.action_sort_total)

        public val action_filter_unread: StringResource =
            StringResource(com.tadami.aurora.R.string.action_filter_unread)

        public val action_filter_bookmarked: StringResource =
            StringResource(com.tadami.aurora.R.string.action_filter_bookmarked)

        public val action_filter: StringResource =
            StringResource(com.tadami.aurora.R.string.action_filter)

        public val action_menu: StringResource =
            StringResource(com.tadami.aurora.R.string.action_menu)

        public val action_settings: StringResource =
            StringResource(com.tadami.aurora.R.string.action_settings)

        public val label_extensions: StringResource =
            StringResource(com.tadami.aurora.R.string.label_extensions)

        public val history: StringResource =
            StringResource(com.tadami.aurora.R.string.history)

        public val track: StringResource =
            StringResource(com.tadami.aurora.R.string.track)

        public val chapters: StringResource =
            StringResource(com.tadami.aurora.R.string.chapters)

        public val categories: StringResource =
            StringResource(com.tadami.aurora.R.string.categories)

        public val information_empty_category: StringResource =
            StringResource(com.tadami.aurora.R.string.information_empty_category)

        public val information_empty_library: StringResource =
            StringResource(com.tadami.aurora.R.string.information_empty_library)

        public val information_no_recent_manga: StringResource =
            StringResource(com.tadami.aurora.R.string.information_no_recent_manga)

        public val information_no_recent: StringResource =
            StringResource(com.tadami.aurora.R.string.information_no_recent)

        public val information_no_downloads: StringResource =
            StringResource(com.tadami.aurora.R.string.information_no_downloads)

        public val label_help: StringResource =
            StringResource(com.tadami.aurora.R.string.label_help)

        public val label_extension_info: StringResource =
            StringResource(com.tadami.aurora.R.string.label_extension_info)

        public val label_migration: StringResource =
            StringResource(com.tadami.aurora.R.string.label_migration)

        public val label_backup: StringResource =
            StringResource(com.tadami.aurora.R.string.label_backup)

        public val label_sources: StringResource =
            StringResource(com.tadami.aurora.R.string.label_sources)

        public val label_recent_manga: StringResource =
            StringResource(com.tadami.aurora.R.string.label_recent_manga)

        public val label_recent_updates: StringResource =
            StringResource(com.tadami.aurora.R.string.label_recent_updates)

        public val label_library: StringResource =
            StringResource(com.tadami.aurora.R.string.label_library)

        public val label_download_queue: StringResource =
            StringResource(com.tadami.aurora.R.string.label_download_queue)

        public val label_settings: StringResource =
            StringResource(com.tadami.aurora.R.string.label_settings)

        public val label_more: StringResource =
            StringResource(com.tadami.aurora.R.string.label_more)

        /**
         * A resource key that is a common word, such as name, still becomes a plain property,
         * because it lives inside the strings object.
         */
        public val name: StringResource =
            StringResource(com.tadami.aurora.R.string.name)

        public val pref_webtoon_side_padding: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_webtoon_side_padding)

        public val pref_category_reading: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_reading)

        public val pref_category_reading_mode: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_category_reading_mode)

        public val pref_always_show_chapter_transition: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_always_show_chapter_transition)

        public val rotation_force_landscape: StringResource =
            StringResource(com.tadami.aurora.R.string.rotation_force_landscape)

        public val rotation_force_portrait: StringResource =
            StringResource(com.tadami.aurora.R.string.rotation_force_portrait)

        public val rotation_free: StringResource =
            StringResource(com.tadami.aurora.R.string.rotation_free)

        public val pref_rotation_type: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_rotation_type)

        public val double_tap_anim_speed_fast: StringResource =
            StringResource(com.tadami.aurora.R.string.double_tap_anim_speed_fast)

        public val double_tap_anim_speed_normal: StringResource =
            StringResource(com.tadami.aurora.R.string.double_tap_anim_speed_normal)

        public val double_tap_anim_speed_0: StringResource =
            StringResource(com.tadami.aurora.R.string.double_tap_anim_speed_0)

        public val zoom_start_center: StringResource =
            StringResource(com.tadami.aurora.R.string.zoom_start_center)

        public val zoom_start_right: StringResource =
            StringResource(com.tadami.aurora.R.string.zoom_start_right)

        public val zoom_start_left: StringResource =
            StringResource(com.tadami.aurora.R.string.zoom_start_left)

        public val zoom_start_automatic: StringResource =
            StringResource(com.tadami.aurora.R.string.zoom_start_automatic)

        public val pref_zoom_start: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_zoom_start)

        public val scale_type_smart_fit: StringResource =
            StringResource(com.tadami.aurora.R.string.scale_type_smart_fit)

        public val scale_type_original_size: StringResource =
            StringResource(com.tadami.aurora.R.string.scale_type_original_size)

        public val scale_type_fit_height: StringResource =
            StringResource(com.tadami.aurora.R.string.scale_type_fit_height)

        public val scale_type_fit_width: StringResource =
            StringResource(com.tadami.aurora.R.string.scale_type_fit_width)

        public val scale_type_stretch: StringResource =
            StringResource(com.tadami.aurora.R.string.scale_type_stretch)

        public val scale_type_fit_screen: StringResource =
            StringResource(com.tadami.aurora.R.string.scale_type_fit_screen)

        public val pref_image_scale_type: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_image_scale_type)

        public val pager_viewer: StringResource =
            StringResource(com.tadami.aurora.R.string.pager_viewer)

        public val vertical_plus_viewer: StringResource =
            StringResource(com.tadami.aurora.R.string.vertical_plus_viewer)

        public val webtoon_viewer: StringResource =
            StringResource(com.tadami.aurora.R.string.webtoon_viewer)

        public val vertical_viewer: StringResource =
            StringResource(com.tadami.aurora.R.string.vertical_viewer)

        public val right_to_left_viewer: StringResource =
            StringResource(com.tadami.aurora.R.string.right_to_left_viewer)

        public val left_to_right_viewer: StringResource =
            StringResource(com.tadami.aurora.R.string.left_to_right_viewer)

        public val pref_viewer_type: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_viewer_type)

        public val black_background: StringResource =
            StringResource(com.tadami.aurora.R.string.black_background)

        public val gray_background: StringResource =
            StringResource(com.tadami.aurora.R.string.gray_background)

        public val white_background: StringResource =
            StringResource(com.tadami.aurora.R.string.white_background)

        public val pref_reader_theme: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_reader_theme)

        public val pref_read_with_long_tap: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_read_with_long_tap)

        public val pref_read_with_volume_keys_inverted: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_read_with_volume_keys_inverted)

        public val pref_read_with_volume_keys: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_read_with_volume_keys)

        public val pref_reader_navigation: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_reader_navigation)

        public val pref_skip_filtered_chapters: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_skip_filtered_chapters)

        public val pref_skip_read_chapters: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_skip_read_chapters)

        public val pref_keep_screen_on: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_keep_screen_on)

        public val filter_mode_darken: StringResource =
            StringResource(com.tadami.aurora.R.string.filter_mode_darken)

        public val filter_mode_lighten: StringResource =
            StringResource(com.tadami.aurora.R.string.filter_mode_lighten)

        public val filter_mode_screen: StringResource =
            StringResource(com.tadami.aurora.R.string.filter_mode_screen)

        public val filter_mode_multiply: StringResource =
            StringResource(com.tadami.aurora.R.string.filter_mode_multiply)

        public val filter_mode_overlay: StringResource =
            StringResource(com.tadami.aurora.R.string.filter_mode_overlay)

        public val pref_color_filter_mode: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_color_filter_mode)

        public val pref_custom_color_filter: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_custom_color_filter)

        public val pref_custom_brightness: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_custom_brightness)

        public val pref_crop_borders: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_crop_borders)

        public val pref_show_reading_mode_summary: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_show_reading_mode_summary)

        public val pref_show_reading_mode: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_show_reading_mode)

        public val pref_show_page_number: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_show_page_number)

        public val pref_double_tap_anim_speed: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_double_tap_anim_speed)

        public val pref_page_transitions: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_page_transitions)

        public val pref_cutout_short: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_cutout_short)

        public val pref_fullscreen: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_fullscreen)

        public val ext_nsfw_warning: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_nsfw_warning)

        public val ext_nsfw_short: StringResource =
            StringResource(com.tadami.aurora.R.string.ext_nsfw_short)

        public val action_sort_alpha: StringResource =
            StringResource(com.tadami.aurora.R.string.action_sort_alpha)

        public val information_webview_required: StringResource =
            StringResource(com.tadami.aurora.R.string.information_webview_required)

        public val download_notifier_no_network: StringResource =
            StringResource(com.tadami.aurora.R.string.download_notifier_no_network)

        public val tapping_inverted_both: StringResource =
            StringResource(com.tadami.aurora.R.string.tapping_inverted_both)

        public val tapping_inverted_vertical: StringResource =
            StringResource(com.tadami.aurora.R.string.tapping_inverted_vertical)

        public val tapping_inverted_horizontal: StringResource =
            StringResource(com.tadami.aurora.R.string.tapping_inverted_horizontal)

        public val tapping_inverted_none: StringResource =
            StringResource(com.tadami.aurora.R.string.tapping_inverted_none)

        public val pref_read_with_tapping_inverted: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_read_with_tapping_inverted)

        /**
         * The single-letter parts of names such as color_filter_r_value come straight from the
         * resource keys and are kept as they are.
         */
        public val color_filter_r_value: StringResource =
            StringResource(com.tadami.aurora.R.string.color_filter_r_value)

        public val color_filter_b_value: StringResource =
            StringResource(com.tadami.aurora.R.string.color_filter_b_value)

        public val color_filter_g_value: StringResource =
            StringResource(com.tadami.aurora.R.string.color_filter_g_value)

        public val invalid_backup_file: StringResource =
            StringResource(com.tadami.aurora.R.string.invalid_backup_file)

        public val pref_backup_interval: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_backup_interval)

        public val pref_restore_backup: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_restore_backup)

        public val pref_create_backup: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_create_backup)

        public val tracking_info: StringResource =
            StringResource(com.tadami.aurora.R.string.tracking_info)

        public val services: StringResource =
            StringResource(com.tadami.aurora.R.string.services)

        public val pref_download_new: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_download_new)

        public val fifth_to_last: StringResource =
            StringResource(com.tadami.aurora.R.string.fifth_to_last)

        public val fourth_to_last: StringResource =
            StringResource(com.tadami.aurora.R.string.fourth_to_last)

        public val third_to_last: StringResource =
            StringResource(com.tadami.aurora.R.string.third_to_last)

        public val second_to_last: StringResource =
            StringResource(com.tadami.aurora.R.string.second_to_last)

        public val last_read_chapter: StringResource =
            StringResource(com.tadami.aurora.R.string.last_read_chapter)

        public val disabled: StringResource =
            StringResource(com.tadami.aurora.R.string.disabled)

        public val download_notifier_text_only_wifi: StringResource =
            StringResource(com.tadami.aurora.R.string.download_notifier_text_only_wifi)

        public val information_webview_outdated: StringResource =
            StringResource(com.tadami.aurora.R.string.information_webview_outdated)

        public val pref_clear_cookies: StringResource =
            StringResource(com.tadami.aurora.R.string.pref_clear_cookies)

        public val label_network: StringResource =
            StringResource(com.tadami.aurora.R.string.label_network)

        public val restore_in_progress: StringResource =
            StringResource(com.tadami.aurora.R.string.restore_in_progress)

        public val backup_in_progress: StringResource =
            StringResource(com.tadami.aurora.R.string.backup_in_progress)

        public val backup_restore_missing_trackers: StringResource =
            StringResource(com.tadami.aurora.R.string.backup_restore_missing_trackers)

        public val backup_restore_missing_sources: StringResource =
            StringResource(com.tadami.aurora.R.string.backup_restore_missing_sources)

        /**
         * The same pattern continues: one val for each R.string key, built when the strings object
         * is first read.
         */
        public val app_name: StringResource =
            StringResource(com.tadami.aurora.R.string.app_name)

        public val on: StringResource =
            StringResource(com.tadami.aurora.R.string.on)

        public val off: StringResource =
            StringResource(com.tadami.aurora.R.string.off)

        public val selected: StringResource =
            StringResource(com.tadami.aurora.R.string.selected)

        public val not_selected: StringResource =
            StringResource(com.tadami.aurora.R.string.not_selected)

        public val action_menu_overflow_description: StringResource =
            StringResource(com.tadami.aurora.R.string.action_menu_overflow_description)

        public val action_bar_up_description: StringResource =
            StringResource(com.tadami.aurora.R.string.action_bar_up_description)

        public val delete_downloaded: StringResource =
            StringResource(com.tadami.aurora.R.string.delete_downloaded)

        public val scanlator: StringResource =
            StringResource(com.tadami.aurora.R.string.scanlator)

        public val label_upcoming: StringResource =
            StringResource(com.tadami.aurora.R.string.label_upcoming)

        public val label_data_storage: StringResource =
            StringResource(com.tadami.aurora.R.string.label_data_storage)

        public val label_stats: StringResource =
            StringResource(com.tadami.aurora.R.string.label_stats)

        public val label_default: StringResource =
            StringResource(com.tadami.aurora.R.string.label_default)

        public val label_warning: StringResource =
            StringResource(com.tadami.aurora.R.string.label_warning)

        /**
         * This is the last entry with an inline initializer. Every entry declared after it in this
         * object relies on the init block for its value.
         */
        public val label_auto: StringResource =
            StringResource(com.tadami.aurora.R.string.label_auto)

        /**
         * Starts the bare declarations. Each one must be assigned exactly once in the init block
         * below, or the object does not compile. To add such an entry, declare it here and add its
         * assignment in the init block. Giving it an inline initializer instead also works, but
         * doing both is a compile error.
         */
        public val label_started: StringResource

        public val label_downloaded: StringResource

        public val action_filter_tracked: StringResource

        public val action_sort_count: StringResource

        public val action_sort_unread_count: StringResource

        public val action_sort_chapter_fetch_date: StringResource

        public val action_sort_tracker_score: StringResource

        public val action_sort_random: StringResource

        public val action_search_hint: StringResource

        public val label_display_name: StringResource

        public val display_name_auto_detected: StringResource

        public val action_update_category: StringResource

        public val action_open_random_manga: StringResource

        public val delete_category: StringResource

        public val action_remove_everything: StringResource

        public val action_show_manga: StringResource

        public val action_copy_to_clipboard: StringResource

        public val action_copy_link: StringResource

        public val reader_boundary_release_to_open: StringResource

        public val action_notes: StringResource

        public val pref_library_display_mode_per_media: StringResource

        public val pref_library_group_apply_to_all: StringResource

        public val pref_aurora_library_card_style: StringResource

        public val pref_aurora_library_card_style_standard: StringResource

        public val pref_aurora_library_card_style_glow_contour: StringResource

        public val action_display_cover_only_grid: StringResource

        public val action_display_unread_badge: StringResource

        public val action_display_local_badge: StringResource

        public val action_display_language_badge: StringResource

        public val action_display_show_number_of_items: StringResource

        public val action_apply: StringResource

        public val action_ok: StringResource

        public val action_order_by_upload_date: StringResource

        public val action_order_by_chapter_number: StringResource

        public val action_asc: StringResource

        public val action_desc: StringResource

        public val action_revert_to_default: StringResource

        public val action_close: StringResource

        public val action_start_downloading_now: StringResource

        public val action_not_now: StringResource

        public val action_add_anyway: StringResource

        public val action_migrate_duplicate: StringResource

        public val internal_error: StringResource

        public val pref_onboarding_guide: StringResource

        public val onboarding_heading: StringResource

        public val onboarding_description: StringResource

        public val onboarding_action_next: StringResource

        public val onboarding_action_finish: StringResource

        public val onboarding_storage_action_select: StringResource

        public val onboarding_storage_help_action: StringResource

        public val onboarding_permission_install_apps: StringResource

        public val onboarding_permission_install_apps_description: StringResource

        public val onboarding_permission_notifications: StringResource

        public val onboarding_permission_notifications_description: StringResource

        public val onboarding_permission_ignore_battery_opts: StringResource

        public val onboarding_permission_ignore_battery_opts_description: StringResource

        public val onboarding_permission_action_grant: StringResource

        public val onboarding_permission_action_granted: StringResource

        public val onboarding_media_modes_title: StringResource

        public val onboarding_media_modes_desc: StringResource

        public val onboarding_media_modes_anime: StringResource

        public val onboarding_media_modes_manga: StringResource

        public val onboarding_media_modes_novels: StringResource

        public val onboarding_media_modes_error: StringResource

        public val onboarding_storage_warning_title: StringResource

        public val onboarding_storage_warning_desc: StringResource

        public val onboarding_language_title: StringResource

        public val onboarding_language_desc: StringResource

        public val onboarding_theme_title: StringResource

        public val onboarding_media_modes_anime_subtitle: StringResource

        public val onboarding_media_modes_manga_subtitle: StringResource

        public val onboarding_media_modes_novels_subtitle: StringResource

        public val onboarding_storage_title: StringResource

        public val onboarding_storage_no_folder: StringResource

        public val onboarding_guides_all_set: StringResource

        public val onboarding_guides_welcome_desc: StringResource

        public val onboarding_guides_next_steps: StringResource

        public val onboarding_disclaimer_title: StringResource

        public val onboarding_disclaimer_body: StringResource

        public val onboarding_disclaimer_accept: StringResource

        public val repo_add_legal_warning: StringResource

        public val pref_disclaimer: StringResource

        public val pref_terms_of_service: StringResource

        public val pref_copyright_dmca: StringResource

        public val pref_disclaimer_text: StringResource

        public val pref_terms_of_service_text: StringResource

        public val privacy_policy_text_content: StringResource

        public val pref_copyright_dmca_text: StringResource

        public val onboarding_experience_title: StringResource

        public val onboarding_experience_desc: StringResource

        public val onboarding_experience_beginner: StringResource

        public val onboarding_experience_expert: StringResource

        public val tip_action_next: StringResource

        public val tip_action_skip: StringResource

        public val tip_library_title: StringResource

        public val tip_library_body: StringResource

        public val tip_browse_title: StringResource

        public val tip_browse_body: StringResource

        public val tip_add_repo_title: StringResource

        public val tip_add_repo_body: StringResource

        public val tip_more_title: StringResource

        public val tip_more_body: StringResource

        public val pref_tutorial_category: StringResource

        public val pref_tutorial_mode: StringResource

        public val pref_tutorial_restart_tour: StringResource

        public val pref_tutorial_reset_tips: StringResource

        public val pref_category_appearance: StringResource

        public val pref_appearance_summary: StringResource

        public val pref_haptic_feedback: StringResource

        public val pref_haptic_feedback_summary: StringResource

        public val pref_haptic_feedback_partial: StringResource

        public val pref_haptic_feedback_full: StringResource

        public val label_library_update_pacing: StringResource

        public val label_library_update_pacing_description: StringResource

        public val label_library_update_pacing_timeout: StringResource

        public val label_library_update_pacing_search: StringResource

        public val label_library_update_pacing_empty: StringResource

        public val label_library_update_pacing_empty_search: StringResource

        public val action_timeout_settings: StringResource

        public val pref_reader_summary: StringResource

        public val pref_downloads_summary: StringResource

        public val pref_tracking_summary: StringResource

        public val pref_browse_summary: StringResource

        public val pref_backup_summary: StringResource

        public val pref_security_summary: StringResource

        public val pref_advanced_summary: StringResource

        public val pref_app_theme: StringResource

        public val theme_monet: StringResource

        public val theme_greenapple: StringResource

        public val theme_lavender: StringResource

        public val theme_midnightdusk: StringResource

        public val theme_monochrome: StringResource

        public val theme_nord: StringResource

        public val theme_strawberrydaiquiri: StringResource

        public val theme_tako: StringResource

        public val theme_tealturquoise: StringResource

        public val theme_yinyang: StringResource

        public val theme_yotsuba: StringResource

        public val theme_tidalwave: StringResource

        public val pref_dark_theme_pure_black: StringResource

        public val pref_relative_format: StringResource

        public val pref_app_language: StringResource

        public val pref_category_nsfw_content: StringResource

        public val pref_show_nsfw_source: StringResource

        public val relative_time_today: StringResource

        public val update_on_app_start: StringResource

        public val pref_app_update_interval: StringResource

        public val app_update_on_start: StringResource

        public val app_update_6h: StringResource

        public val app_update_12h: StringResource

        public val app_update_24h: StringResource

        public val app_update_weekly: StringResource

        public val update_72hour: StringResource

        public val connected_to_wifi: StringResource

        public val network_not_metered: StringResource

        public val restrictions: StringResource

        public val pref_library_update_smart_update: StringResource

        public val pref_update_only_started: StringResource

        public val pref_update_only_in_release_period: StringResource

        public val categorized_display_settings: StringResource

        public val none: StringResource

        public val pref_chapter_swipe_end: StringResource

        public val pref_chapter_swipe_start: StringResource

        public val pref_mark_duplicate_read_chapter_read: StringResource

        public val pref_mark_duplicate_read_chapter_read_existing: StringResource

        public val pref_mark_duplicate_read_chapter_read_new: StringResource

        public val ext_update_all: StringResource

        public val ext_reinstall_required: StringResource

        public val ext_repo_update_short: StringResource

        public val ext_repo_update_required: StringResource

        public val ext_repo_update_dialog_title: StringResource

        public val ext_repo_update_empty: StringResource

        public val ext_available: StringResource

        public val ext_remove: StringResource

        public val ext_confirm_remove: StringResource

        public val ext_app_info: StringResource

        public val extension_api_error: StringResource

        public val ext_info_version: StringResource

        public val ext_info_language: StringResource

        public val ext_info_age_rating: StringResource

        public val ext_permission_install_apps_warning: StringResource

        public val ext_installer_pref: StringResource

        public val ext_installer_legacy: StringResource

        public val ext_installer_packageinstaller: StringResource

        public val ext_installer_shizuku: StringResource

        public val ext_installer_private: StringResource

        public val ext_installer_dhizuku: StringResource

        public val ext_installer_shizuku_stopped: StringResource

        public val ext_installer_shizuku_unavailable_dialog: StringResource

        public val ext_installer_dhizuku_stopped: StringResource

        public val ext_installer_dhizuku_unavailable_dialog: StringResource

        public val ext_revoke_trust: StringResource

        public val label_extension_stores: StringResource

        public val label_official_stores: StringResource

        public val label_custom_stores: StringResource

        public val action_open_discord: StringResource

        public val action_add_store: StringResource

        public val action_rename_store: StringResource

        public val label_add_store_input: StringResource

        public val error_store_exists: StringResource

        public val action_delete_store: StringResource

        public val invalid_store_name: StringResource

        public val action_open_repo: StringResource

        public val action_replace_store: StringResource

        public val action_replace_store_title: StringResource

        public val pref_show_navigation_mode: StringResource

        public val pref_show_navigation_mode_summary: StringResource

        public val pref_dual_page_split: StringResource

        public val pref_dual_page_invert: StringResource

        public val pref_dual_page_invert_summary: StringResource

        public val pref_page_rotate: StringResource

        public val pref_page_rotate_invert: StringResource

        public val pref_double_tap_zoom: StringResource

        public val pref_category_eink: StringResource

        public val pref_flash_page: StringResource

        public val pref_flash_page_summ: StringResource

        public val pref_flash_duration: StringResource

        public val pref_flash_page_interval: StringResource

        public val pref_flash_with: StringResource

        public val pref_flash_style_black: StringResource

        public val pref_flash_style_white: StringResource

        public val pref_flash_style_white_black: StringResource

        public val pref_show_reading_time_left: StringResource

        public val reading_time_left_less_than_minute: StringResource

        public val pref_auto_webtoon_mode: StringResource

        public val pref_auto_webtoon_mode_summary: StringResource

        public val reader_auto_webtoon_mode_enabled: StringResource

        public val pref_hardware_bitmap_threshold: StringResource

        public val pref_always_decode_long_strip_with_ssiv_2: StringResource

        public val pref_always_decode_long_strip_with_ssiv_summary: StringResource

        public val pref_display_profile: StringResource

        public val pref_grayscale: StringResource

        public val pref_inverted_colors: StringResource

        public val pref_join_double_pages: StringResource

        public val pref_shift_double_pages: StringResource

        public val pref_webtoon_smart_fit: StringResource

        public val pref_adaptive_preload: StringResource

        public val pref_adaptive_preload_summary: StringResource

        public val pref_sharpening: StringResource

        public val pref_denoise: StringResource

        public val pref_binarization: StringResource

        public val pref_skip_dupe_chapters: StringResource

        public val pref_reader_actions: StringResource

        public val pref_create_folder_per_manga: StringResource

        public val pref_create_folder_per_manga_summary: StringResource

        public val automatic_background: StringResource

        /**
         * Names such as l_nav, ssiv_2 and extensionRepo_settings are taken exactly from their
         * resource keys and must stay that way to match them.
         */
        public val l_nav: StringResource

        public val kindlish_nav: StringResource

        public val edge_nav: StringResource

        public val right_and_left_nav: StringResource

        public val disabled_nav: StringResource

        public val nav_zone_prev: StringResource

        public val nav_zone_next: StringResource

        public val nav_zone_left: StringResource

        public val nav_zone_right: StringResource

        public val pref_viewer_nav: StringResource

        public val pref_navigate_pan: StringResource

        public val pref_landscape_zoom: StringResource

        public val rotation_type: StringResource

        public val rotation_portrait: StringResource

        public val rotation_reverse_portrait: StringResource

        public val rotation_landscape: StringResource

        public val color_filter_a_value: StringResource

        public val pref_hide_threshold: StringResource

        public val pref_highest: StringResource

        public val pref_high: StringResource

        public val pref_low: StringResource

        public val pref_lowest: StringResource

        public val pref_webtoon_disable_zoom_out: StringResource

        public val pref_save_long_page_position: StringResource

        public val pref_reader_performance_cache: StringResource

        public val pref_reader_preload_pages_before: StringResource

        public val pref_reader_preload_pages_before_summary: StringResource

        public val pref_reader_preload_pages_after: StringResource

        public val pref_reader_preload_pages_after_summary: StringResource

        public val pref_reader_preload_next_chapter: StringResource

        public val pref_reader_preload_next_chapter_summary: StringResource

        public val pref_reader_image_cache_size: StringResource

        public val pref_reader_image_cache_size_summary: StringResource

        public val pref_reader_image_cache_size_50_mb: StringResource

        public val pref_reader_image_cache_size_100_mb: StringResource

        public val pref_reader_image_cache_size_250_mb: StringResource

        public val pref_reader_image_cache_size_500_mb: StringResource

        public val pref_reader_image_cache_size_1_gb: StringResource

        public val pref_navigator_settings: StringResource

        public val pref_show_navigator: StringResource

        public val pref_navigator_show_page_numbers: StringResource

        public val pref_navigator_show_chapter_buttons: StringResource

        public val pref_navigator_slider_color: StringResource

        public val pref_navigator_background_alpha: StringResource

        public val pref_navigator_height: StringResource

        public val pref_navigator_corner_radius: StringResource

        public val navigator_height_compact: StringResource

        public val navigator_height_normal: StringResource

        public val navigator_height_large: StringResource

        public val pref_navigator_show_tick_marks: StringResource

        public val pref_bottom_bar_position: StringResource

        public val bottom_bar_position_bottom: StringResource

        public val bottom_bar_position_left: StringResource

        public val bottom_bar_position_right: StringResource

        public val pref_bottom_bar: StringResource

        public val pref_bottom_bar_show_reading_mode: StringResource

        public val pref_bottom_bar_show_orientation: StringResource

        public val pref_bottom_bar_show_crop_borders: StringResource

        public val pref_bottom_bar_show_chapter_list: StringResource

        public val pref_bottom_bar_show_settings: StringResource

        public val no_location_set: StringResource

        public val pref_category_auto_download: StringResource

        public val pref_download_new_unread_chapters_only: StringResource

        public val pref_download_new_categories_details: StringResource

        public val download_ahead: StringResource

        public val auto_download_while_reading: StringResource

        public val save_chapter_as_cbz: StringResource

        public val split_tall_images: StringResource

        public val split_tall_images_summary: StringResource

        public val tracking_guide: StringResource

        public val pref_auto_sync_progress_from_tracker: StringResource

        public val enhanced_services: StringResource

        public val enhanced_tracking_info: StringResource

        public val pref_storage_location: StringResource

        public val pref_storage_location_info: StringResource

        public val storage_location_unavailable: StringResource

        public val storage_location_unavailable_message: StringResource

        public val pref_backup_sister_app_compat: StringResource

        public val pref_backup_slots: StringResource

        public val backup_slots_4: StringResource

        public val backup_slots_10: StringResource

        public val backup_slots_20: StringResource

        public val backup_slots_50: StringResource

        public val backup_slots_all: StringResource

        public val action_create: StringResource

        public val invalid_backup_file_error: StringResource

        public val backup_restore_content_full: StringResource

        public val pref_cloud_backup_folder: StringResource

        public val pref_cloud_backup_folder_subtitle: StringResource

        public val cloud_backup_folder_not_set: StringResource

        public val cloud_backup_info: StringResource

        public val app_settings: StringResource

        public val source_settings: StringResource

        public val extensionRepo_settings: StringResource

        public val private_settings: StringResource

        public val restore_miui_warning: StringResource

        public val backup_info: StringResource

        public val label_data: StringResource

        public val pref_storage_usage: StringResource

        public val cache_delete_error: StringResource

        public val export: StringResource

        public val library_list: StringResource

        public val library_exported: StringResource

        public val pref_dns_over_https: StringResource

        public val pref_user_agent_string: StringResource

        public val error_user_agent_string_invalid: StringResource

        public val pref_reset_user_agent_string: StringResource

        public val pref_network_cache_size: StringResource

        public val requires_app_restart: StringResource

        public val cookies_cleared: StringResource

        public val pref_invalidate_download_cache: StringResource

        public val download_cache_invalidated: StringResource

        public val clear_database_completed: StringResource

        public val database_clean: StringResource

        public val pref_clear_webview_data: StringResource

        public val webview_data_deleted: StringResource

        public val pref_refresh_library_covers: StringResource

        public val pref_reset_viewer_flags: StringResource

        public val pref_reset_viewer_flags_summary: StringResource

        public val pref_reset_viewer_flags_success: StringResource

        public val pref_reset_viewer_flags_error: StringResource

        public val pref_dump_crash_logs: StringResource

        public val pref_dump_crash_logs_summary: StringResource

        public val label_background_activity: StringResource

        public val label_haptic_feedback: StringResource

        public val pref_disable_battery_optimization: StringResource

        public val pref_disable_battery_optimization_summary: StringResource

        public val battery_optimization_disabled: StringResource

        public val battery_optimization_setting_activity_not_found: StringResource

        public val about_dont_kill_my_app: StringResource

        public val pref_tablet_ui_mode: StringResource

        public val pref_verbose_logging: StringResource

        public val pref_verbose_logging_summary: StringResource

        public val pref_debug_info: StringResource

        public val website: StringResource

        public val version: StringResource

        public val whats_new: StringResource

        public val help_translate: StringResource

        public val licenses: StringResource

        public val privacy_policy: StringResource

        public val check_for_updates: StringResource

        public val label_downloaded_only: StringResource

        public val pref_incognito_mode: StringResource

        public val pref_incognito_mode_extension_summary: StringResource

        public val pref_incognito_policy_section: StringResource

        public val pref_incognito_policy: StringResource

        public val pref_incognito_policy_summary: StringResource

        public val pref_incognito_policy_manual_only: StringResource

        public val pref_incognito_policy_manual_only_summary: StringResource

        public val pref_incognito_policy_nsfw_auto: StringResource

        public val pref_incognito_policy_nsfw_auto_summary: StringResource

        /**
         * Like every declaration in this run, it reads as uninitialized here, but it always holds
         * a value once the object has been built, because the init block assigns it.
         */
        public val username: StringResource

        public val email: StringResource

        public val password: StringResource

        public val login: StringResource

        public val login_success: StringResource

        public val logout: StringResource

        public val logout_success: StringResource

        public val unknown_error: StringResource

        public val updating_category: StringResource

        public val downloaded_chapters: StringResource

        public val overlay_header: StringResource

        public val tabs_header: StringResource

        public val no_results_found: StringResource

        public val pinned_sources: StringResource

        public val latest: StringResource

        public val popular: StringResource

        public val browse: StringResource

        public val has_results: StringResource

        public val local_source_help_guide: StringResource

        public val ongoing: StringResource

        public val unknown: StringResource

        public val author: StringResource

        public val artist: StringResource

        public val licensed: StringResource

        public val publishing_finished: StringResource

        public val cancelled: StringResource

        public val on_hiatus: StringResource

        public val add_to_library: StringResource

        public val in_library: StringResource

        public val confirm_add_duplicate_manga: StringResource

        public val delete_downloads_for_manga: StringResource

        public val clipboard_copy_error: StringResource

        public val display_mode_chapter: StringResource

        public val manga_interval_expected_update: StringResource

        public val manga_interval_expected_update_null: StringResource

        public val manga_interval_expected_update_soon: StringResource

        public val show_title: StringResource

        public val show_chapter_number: StringResource

        public val sort_by_source: StringResource

        public val sort_by_number: StringResource

        public val sort_by_upload_date: StringResource

        public val manga_download: StringResource

        public val download_unread: StringResource

        public val custom_cover: StringResource

        public val manga_cover: StringResource

        public val cover_saved: StringResource

        public val error_saving_cover: StringResource

        public val error_sharing_cover: StringResource

        public val confirm_delete_chapters: StringResource

        public val chapter_settings: StringResource

        public val confirm_set_chapter_settings: StringResource

        public val also_set_chapter_settings_for_library: StringResource

        public val set_chapter_settings_as_default: StringResource

        public val no_chapters_error: StringResource

        public val are_you_sure: StringResource

        public val exclude_scanlators: StringResource

        public val no_scanlators_found: StringResource

        public val manga_tracking_tab: StringResource

        public val add_tracking: StringResource

        public val action_track: StringResource

        public val unread: StringResource

        public val reading: StringResource

        public val completed: StringResource

        public val dropped: StringResource

        public val on_hold: StringResource

        public val paused: StringResource

        public val plan_to_read: StringResource

        public val repeating: StringResource

        public val reading_list: StringResource

        public val wish_list: StringResource

        public val complete_list: StringResource

        public val on_hold_list: StringResource

        public val unfinished_list: StringResource

        public val score: StringResource

        public val title: StringResource

        public val status: StringResource

        public val track_status: StringResource

        public val track_started_reading_date: StringResource

        public val track_finished_reading_date: StringResource

        public val tracked_privately: StringResource

        public val action_toggle_private_on: StringResource

        public val action_toggle_private_off: StringResource

        public val track_type: StringResource

        public val error_no_match: StringResource

        public val track_remove_date_conf_title: StringResource

        public val error_category_exists: StringResource

        public val dialog_with_checkbox_remove_description: StringResource

        public val picture_saved: StringResource

        public val custom_filter: StringResource

        public val set_as_cover: StringResource

        public val cover_updated: StringResource

        public val confirm_set_image_as_cover: StringResource

        public val reader_page_actions_customize_colors: StringResource

        public val reader_page_actions_button_color: StringResource

        public val reader_page_actions_label_color: StringResource

        public val pref_category_for_this_series: StringResource

        public val viewer: StringResource

        public val transition_finished: StringResource

        public val transition_current: StringResource

        public val transition_next: StringResource

        public val transition_previous: StringResource

        public val transition_no_next: StringResource

        public val transition_no_previous: StringResource

        public val updating_library: StringResource

        public val update_already_running: StringResource

        public val updates_last_update_info_just_now: StringResource

        public val relative_time_span_never: StringResource

        public val upcoming_guide: StringResource

        public val upcoming_calendar_next: StringResource

        public val upcoming_calendar_prev: StringResource

        public val pref_clear_history: StringResource

        public val clear_history_confirmation: StringResource

        public val source_empty_screen: StringResource

        public val source_filter_empty_screen: StringResource

        public val migration_help_guide: StringResource

        public val migration_dialog_what_to_include: StringResource

        public val migration_selection_prompt: StringResource

        public val migration_selected_sources: StringResource

        public val migration_available_sources: StringResource

        public val migration_extra_search_query: StringResource

        public val migration_extra: StringResource

        public val migration_hide_not_found: StringResource

        public val migration_only_new_chapters: StringResource

        public val migration_skip_next_time: StringResource

        public val migration_extra_search_param: StringResource

        public val migration_strategy: StringResource

        public val migration_strategy_first_source: StringResource

        public val migration_strategy_most_chapters: StringResource

        public val migration_deep_search_mode: StringResource

        public val migration_advanced_options_warning: StringResource

        public val migration_unknown_latest_chapter: StringResource

        public val migration_no_match_found: StringResource

        public val migration_search_manually: StringResource

        public val migration_skip_entry: StringResource

        public val migration_migrate_now: StringResource

        public val migration_copy_now: StringResource

        public val migration_confirm_migrate_title: StringResource

        public val migration_confirm_copy_title: StringResource

        public val migration_exit_title: StringResource

        public val migration_exit_body: StringResource

        public val migration_exit_body_migrating: StringResource

        public val migration_progress_title: StringResource

        public val migrate: StringResource

        public val copy: StringResource

        public val empty_screen: StringResource

        public val not_installed: StringResource

        public val crash_screen_title: StringResource

        public val crash_screen_restart_application: StringResource

        public val label_overview_section: StringResource

        public val label_read_duration: StringResource

        public val label_read_chapters: StringResource

        public val not_applicable: StringResource

        public val notification_cover_update_failed: StringResource

        public val notification_first_add_to_library: StringResource

        public val file_picker_error: StringResource

        public val file_picker_uri_permission_unsupported: StringResource

        public val file_null_uri_error: StringResource

        public val update_check_confirm: StringResource

        public val update_check_open: StringResource

        public val update_check_ignore_version: StringResource

        public val update_check_changelog_unavailable: StringResource

        public val update_check_eol: StringResource

        public val update_check_no_new_updates: StringResource

        public val update_check_notification_update_available: StringResource

        public val information_no_manga_category: StringResource

        public val getting_started_guide: StringResource

        public val information_empty_category_dialog: StringResource

        public val information_cloudflare_help: StringResource

        public val information_cloudflare_interactive_challenge: StringResource

        public val information_required_plain: StringResource

        public val download_notifier_cache_renewal: StringResource

        public val spen_previous_page: StringResource

        public val spen_next_page: StringResource

        public val appwidget_unavailable_locked: StringResource

        public val reader_translation_running: StringResource

        public val reader_translation_running_subtitle: StringResource

        public val reader_translation_visible: StringResource

        public val reader_translation_visible_subtitle: StringResource

        public val reader_translation_cache_ready: StringResource

        public val reader_translation_cache_ready_subtitle: StringResource

        public val reader_translation_ready: StringResource

        public val reader_translation_ready_subtitle: StringResource

        public val reader_action_stop_translation: StringResource

        public val reader_action_show_original: StringResource

        public val reader_action_show_translation: StringResource

        public val reader_action_start_translation: StringResource

        public val achievement_comparison_title: StringResource

        public val achievement_stat_chapters_read: StringResource

        public val achievement_stat_episodes_watched: StringResource

        public val achievement_stat_app_time: StringResource

        public val achievement_stat_unlocked: StringResource

        public val achievement_year_activity_title: StringResource

        public val achievement_period_jan_jun: StringResource

        public val achievement_period_jul_dec: StringResource

        public val achievement_no_activity: StringResource

        public val achievement_hours: StringResource

        public val achievement_hours_minutes_alt: StringResource

        public val achievement_minutes_alt: StringResource

        public val status_cancelled: StringResource

        public val ai_translator_tab_basics: StringResource

        public val ai_translator_tab_prompt: StringResource

        public val ai_translator_tab_more: StringResource

        public val novel_batch_title: StringResource

        public val novel_batch_select_desc: StringResource

        public val novel_batch_mode: StringResource

        public val novel_batch_first_n_chapters: StringResource

        public val novel_batch_from_chapter: StringResource

        public val novel_batch_to_chapter: StringResource

        public val novel_batch_force_retranslate: StringResource

        public val novel_batch_force_retranslate_desc: StringResource

        public val novel_batch_skip_translated: StringResource

        public val novel_batch_start: StringResource

        public val novel_batch_selected: StringResource

        public val novel_batch_first_n: StringResource

        public val novel_batch_range: StringResource

        public val action_train_parser: StringResource

        public val omnibuilder_title: StringResource

        public val omnibuilder_loading: StringResource

        public val omnibuilder_step_1_title: StringResource

        public val omnibuilder_step_2_title: StringResource

        public val omnibuilder_step_3_title: StringResource

        public val omnibuilder_step_3_desc: StringResource

        public val omnibuilder_step_4_title: StringResource

        public val omnibuilder_step_4_desc: StringResource

        public val omnibuilder_step_pagination_type: StringResource

        public val omnibuilder_pagination_dropdown: StringResource

        public val omnibuilder_pagination_next: StringResource

        public val omnibuilder_review_title: StringResource

        public val omnibuilder_action_save: StringResource

        public val omnibuilder_action_skip: StringResource

        public val omnibuilder_action_back: StringResource

        public val omnibuilder_mode_select: StringResource

        public val omnibuilder_mode_interact: StringResource

        public val action_edit_info: StringResource

        public val action_edit_metadata: StringResource

        public val action_reset_metadata: StringResource

        public val action_reset_metadata_confirmation: StringResource

        public val genre_input_placeholder: StringResource

        public val label_custom_title: StringResource

        public val label_custom_author: StringResource

        public val label_custom_artist: StringResource

        public val label_custom_description: StringResource

        public val label_custom_status: StringResource

        public val label_custom_genres: StringResource

        public val status_default: StringResource

        public val status_ongoing: StringResource

        public val status_completed: StringResource

        public val status_licensed: StringResource

        public val status_publishing_finished: StringResource

        public val status_on_hiatus: StringResource

        public val status_unknown: StringResource

        public val suggestions_similar_titles: StringResource

        public val suggestions_group_top_picks: StringResource

        public val suggestions_group_recommendation_databases: StringResource

        public val suggestions_group_from_this_source: StringResource

        public val suggestions_group_more_discoveries: StringResource

        public val pref_entry_suggestions: StringResource

        public val pref_entry_suggestions_summary: StringResource

        public val pref_entry_suggestions_inline: StringResource

        public val pref_entry_suggestions_inline_summary: StringResource

        public val pref_entry_suggestions_overflow: StringResource

        public val pref_entry_suggestions_overflow_summary: StringResource

        public val suggestions_empty_state: StringResource

        public val suggestions_disabled_state: StringResource

        public val action_show_more: StringResource

        public val pref_category_epub_import: StringResource

        public val pref_epub_import_add_to_library: StringResource

        public val pref_epub_import_add_to_library_summary: StringResource

        public val action_group: StringResource

        public val action_group_ungrouped: StringResource

        public val action_group_by_source: StringResource

        public val action_group_by_status: StringResource

        public val action_group_by_track_status: StringResource

        public val pref_group_library_update_type: StringResource

        public val pref_group_library_update_type_summary: StringResource

        public val pref_group_library_update_type_global: StringResource

        public val pref_group_library_update_type_all_but_ungrouped: StringResource

        public val pref_group_library_update_type_all: StringResource

        public val support_project: StringResource

        public val support_project_summary: StringResource

        public val support_info: StringResource

        public val support_legal_disclaimer: StringResource

        public val open_link: StringResource

        public val copy_address: StringResource

        public val donation_option_cloudtips_title: StringResource

        public val donation_option_cloudtips_desc: StringResource

        public val donation_option_boosty_title: StringResource

        public val donation_option_boosty_desc: StringResource

        public val donation_option_crypto_usdt_tron_title: StringResource

        public val donation_option_crypto_usdt_tron_desc: StringResource

        public val donation_option_crypto_usdt_ton_title: StringResource

        public val donation_option_crypto_usdt_ton_desc: StringResource

        /**
         * Mixed case in these names, as in unlockable_theme_ONYX_GOLD, is copied from the resource
         * keys. Kotlin keeps the case, so a caller has to use the same spelling.
         */
        public val unlockable_theme_achievement_gold: StringResource

        public val unlockable_theme_achievement_sapphire: StringResource

        public val unlockable_theme_master: StringResource

        public val unlockable_theme_ONYX_GOLD: StringResource

        public val unlockable_theme_SAKURA_NOIR: StringResource

        public val unlockable_theme_NEBULA_TIDE: StringResource

        public val unlockable_theme_EVENT_HORIZON: StringResource

        public val unlockable_badge_achievement_master: StringResource

        public val unlockable_badge_week_warrior: StringResource

        public val unlockable_display_grid_large: StringResource

        public val unlockable_display_list_compact: StringResource

        public val unlockable_display_grid_extra_large: StringResource

        public val unlockable_aura_harem: StringResource

        public val unlockable_aura_harem_desc: StringResource

        public val unlockable_aura_level_up: StringResource

        public val unlockable_aura_level_up_desc: StringResource

        public val unlockable_aura_matrix: StringResource

        public val unlockable_aura_matrix_desc: StringResource

        public val unlockable_profile_nickname_effect_aurora_crown: StringResource

        public val unlockable_profile_nickname_effect_glitch_rune: StringResource

        public val unlockable_profile_nickname_effect_cipher: StringResource

        public val unlockable_avatar_frame_neon: StringResource

        public val unlockable_avatar_frame_hologram: StringResource

        public val unlockable_avatar_frame_prismatic: StringResource

        public val unlockable_home_badge_orbit: StringResource

        public val unlockable_home_badge_crown: StringResource

        public val unlockable_home_badge_shuriken: StringResource

        public val unlockable_special_background_petal_storm: StringResource

        public val unlockable_special_background_neon_orbit: StringResource

        public val unlockable_special_background_event_horizon_library: StringResource

        public val unlockable_special_background_void_weeping_red: StringResource

        public val unlockable_aura_trinity_orbit: StringResource

        public val unlockable_aura_trinity_orbit_desc: StringResource

        public val unlockable_aura_deep_focus: StringResource

        public val unlockable_aura_deep_focus_desc: StringResource

        public val unlockable_aura_shadow_monarch: StringResource

        public val unlockable_aura_shadow_monarch_desc: StringResource

        public val unlockable_aura_ascendant_gold: StringResource

        public val unlockable_aura_ascendant_gold_desc: StringResource

        public val unlockable_theme_void_red: StringResource

        public val unlockable_aura_void_broadcast_red: StringResource

        public val unlockable_profile_nickname_effect_glitch_rune_red: StringResource

        public val unlockable_avatar_frame_glitch_red: StringResource

        public val download_engine_done: StringResource

        public val treasury_tab_customization: StringResource

        public val treasury_tab_customization_subtitle: StringResource

        public val unlockable_special_tab_glow: StringResource

        public val reward_special_tab_glow_title: StringResource

        /**
         * This is the last bare declaration. Its assignment is the final statement of the init
         * block.
         */
        public val reward_special_tab_glow_desc: StringResource

        // Also constructs resources that are not kept in a field.
        init {
            // Runs after every inline initializer above, because Kotlin executes property
            // initializers and init blocks of an object in the order they appear. The assignments
            // below may therefore come in any order relative to one another. What matters is that
            // each bare property gets exactly one of them.
            StringResource(com.tadami.aurora.R.string.label_dubbing)
            // Each assignment in this block has the form property = StringResource(R.string.<same
            // key>), matching the inline entries. Keeping property names and keys identical lets a
            // maintainer find an entry from its resource key.
            label_started = StringResource(com.tadami.aurora.R.string.label_started)
            StringResource(com.tadami.aurora.R.string.label_local)
            label_downloaded = StringResource(com.tadami.aurora.R.string.label_downloaded)
            action_filter_tracked = StringResource(com.tadami.aurora.R.string.action_filter_tracked)
            action_sort_count = StringResource(com.tadami.aurora.R.string.action_sort_count)
            action_sort_unread_count = StringResource(com.tadami.aurora.R.string.action_sort_unread_count)
            action_sort_chapter_fetch_date = StringResource(com.tadami.aurora.R.string.action_sort_chapter_fetch_date)
            action_sort_tracker_score = StringResource(com.tadami.aurora.R.string.action_sort_tracker_score)
            action_sort_random = StringResource(com.tadami.aurora.R.string.action_sort_random)
            action_search_hint = StringResource(com.tadami.aurora.R.string.action_search_hint)
            label_display_name = StringResource(com.tadami.aurora.R.string.label_display_name)
            display_name_auto_detected = StringResource(com.tadami.aurora.R.string.display_name_auto_detected)
            action_update_category = StringResource(com.tadami.aurora.R.string.action_update_category)
            action_open_random_manga = StringResource(com.tadami.aurora.R.string.action_open_random_manga)
            // The statement just above this one builds a StringResource that is not stored. Only
            // this assignment affects what delete_category holds.
            StringResource(com.tadami.aurora.R.string.delete_category_confirmation)
            delete_category = StringResource(com.tadami.aurora.R.string.delete_category)
            action_remove_everything = StringResource(com.tadami.aurora.R.string.action_remove_everything)
            action_show_manga = StringResource(com.tadami.aurora.R.string.action_show_manga)
            action_copy_to_clipboard = StringResource(com.tadami.aurora.R.string.action_copy_to_clipboard)
            action_copy_link = StringResource(com.tadami.aurora.R.string.action_copy_link)
            reader_boundary_release_to_open = StringResource(com.tadami.aurora.R.string.reader_boundary_release_to_open)
            StringResource(com.tadami.aurora.R.string.action_web_view)
            action_notes = StringResource(com.tadami.aurora.R.string.action_notes)
            pref_library_display_mode_per_media = StringResource(com.tadami.aurora.R.string.pref_library_display_mode_per_media)
            pref_library_group_apply_to_all = StringResource(com.tadami.aurora.R.string.pref_library_group_apply_to_all)
            pref_aurora_library_card_style = StringResource(com.tadami.aurora.R.string.pref_aurora_library_card_style)
            pref_aurora_library_card_style_standard = StringResource(com.tadami.aurora.R.string.pref_aurora_library_card_style_standard)
            pref_aurora_library_card_style_glow_contour = StringResource(com.tadami.aurora.R.string.pref_aurora_library_card_style_glow_contour)
            action_display_cover_only_grid = StringResource(com.tadami.aurora.R.string.action_display_cover_only_grid)
            action_display_unread_badge = StringResource(com.tadami.aurora.R.string.action_display_unread_badge)
            action_display_local_badge = StringResource(com.tadami.aurora.R.string.action_display_local_badge)
            action_display_language_badge = StringResource(com.tadami.aurora.R.string.action_display_language_badge)
            action_display_show_number_of_items = StringResource(com.tadami.aurora.R.string.action_display_show_number_of_items)
            action_apply = StringResource(com.tadami.aurora.R.string.action_apply)
            action_ok = StringResource(com.tadami.aurora.R.string.action_ok)
            action_order_by_upload_date = StringResource(com.tadami.aurora.R.string.action_order_by_upload_date)
            action_order_by_chapter_number = StringResource(com.tadami.aurora.R.string.action_order_by_chapter_number)
            action_asc = StringResource(com.tadami.aurora.R.string.action_asc)
            action_desc = StringResource(com.tadami.aurora.R.string.action_desc)
            action_revert_to_default = StringResource(com.tadami.aurora.R.string.action_revert_to_default)
            action_close = StringResource(com.tadami.aurora.R.string.action_close)
            action_start_downloading_now = StringResource(com.tadami.aurora.R.string.action_start_downloading_now)
            action_not_now = StringResource(com.tadami.aurora.R.string.action_not_now)
            action_add_anyway = StringResource(com.tadami.aurora.R.string.action_add_anyway)
            action_migrate_duplicate = StringResource(com.tadami.aurora.R.string.action_migrate_duplicate)
            // Once assigned in this block, the value is seen by every reader of the property for
            // the rest of the process, since the object is built only once.
            internal_error = StringResource(com.tadami.aurora.R.string.internal_error)
            pref_onboarding_guide = StringResource(com.tadami.aurora.R.string.pref_onboarding_guide)
            onboarding_heading = StringResource(com.tadami.aurora.R.string.onboarding_heading)
            onboarding_description = StringResource(com.tadami.aurora.R.string.onboarding_description)
            onboarding_action_next = StringResource(com.tadami.aurora.R.string.onboarding_action_next)
            onboarding_action_finish = StringResource(com.tadami.aurora.R.string.onboarding_action_finish)
            onboarding_storage_action_select = StringResource(com.tadami.aurora.R.string.onboarding_storage_action_select)
            StringResource(com.tadami.aurora.R.string.onboarding_storage_help_info)
            onboarding_storage_help_action = StringResource(com.tadami.aurora.R.string.onboarding_storage_help_action)
            onboarding_permission_install_apps = StringResource(com.tadami.aurora.R.string.onboarding_permission_install_apps)
            onboarding_permission_install_apps_description = StringResource(com.tadami.aurora.R.string.onboarding_permission_install_apps_description)
            onboarding_permission_notifications = StringResource(com.tadami.aurora.R.string.onboarding_permission_notifications)
            onboarding_permission_notifications_description = StringResource(com.tadami.aurora.R.string.onboarding_permission_notifications_description)
            onboarding_permission_ignore_battery_opts = StringResource(com.tadami.aurora.R.string.onboarding_permission_ignore_battery_opts)
            onboarding_permission_ignore_battery_opts_description = StringResource(com.tadami.aurora.R.string.onboarding_permission_ignore_battery_opts_description)
            onboarding_permission_action_grant = StringResource(com.tadami.aurora.R.string.onboarding_permission_action_grant)
            onboarding_permission_action_granted = StringResource(com.tadami.aurora.R.string.onboarding_permission_action_granted)
            StringResource(com.tadami.aurora.R.string.onboarding_guides_new_user)
            StringResource(com.tadami.aurora.R.string.onboarding_guides_returning_user)
            onboarding_media_modes_title = StringResource(com.tadami.aurora.R.string.onboarding_media_modes_title)
            onboarding_media_modes_desc = StringResource(com.tadami.aurora.R.string.onboarding_media_modes_desc)
            onboarding_media_modes_anime = StringResource(com.tadami.aurora.R.string.onboarding_media_modes_anime)
            onboarding_media_modes_manga = StringResource(com.tadami.aurora.R.string.onboarding_media_modes_manga)
            onboarding_media_modes_novels = StringResource(com.tadami.aurora.R.string.onboarding_media_modes_novels)
            onboarding_media_modes_error = StringResource(com.tadami.aurora.R.string.onboarding_media_modes_error)
            onboarding_storage_warning_title = StringResource(com.tadami.aurora.R.string.onboarding_storage_warning_title)
            onboarding_storage_warning_desc = StringResource(com.tadami.aurora.R.string.onboarding_storage_warning_desc)
            onboarding_language_title = StringResource(com.tadami.aurora.R.string.onboarding_language_title)
            onboarding_language_desc = StringResource(com.tadami.aurora.R.string.onboarding_language_desc)
            onboarding_theme_title = StringResource(com.tadami.aurora.R.string.onboarding_theme_title)
            onboarding_media_modes_anime_subtitle = StringResource(com.tadami.aurora.R.string.onboarding_media_modes_anime_subtitle)
            onboarding_media_modes_manga_subtitle = StringResource(com.tadami.aurora.R.string.onboarding_media_modes_manga_subtitle)
            onboarding_media_modes_novels_subtitle = StringResource(com.tadami.aurora.R.string.onboarding_media_modes_novels_subtitle)
            onboarding_storage_title = StringResource(com.tadami.aurora.R.string.onboarding_storage_title)
            onboarding_storage_no_folder = StringResource(com.tadami.aurora.R.string.onboarding_storage_no_folder)
            StringResource(com.tadami.aurora.R.string.onboarding_storage_selected_folder)
            onboarding_guides_all_set = StringResource(com.tadami.aurora.R.string.onboarding_guides_all_set)
            onboarding_guides_welcome_desc = StringResource(com.tadami.aurora.R.string.onboarding_guides_welcome_desc)
            onboarding_guides_next_steps = StringResource(com.tadami.aurora.R.string.onboarding_guides_next_steps)
            onboarding_disclaimer_title = StringResource(com.tadami.aurora.R.string.onboarding_disclaimer_title)
            onboarding_disclaimer_body = StringResource(com.tadami.aurora.R.string.onboarding_disclaimer_body)
            onboarding_disclaimer_accept = StringResource(com.tadami.aurora.R.string.onboarding_disclaimer_accept)
            repo_add_legal_warning = StringResource(com.tadami.aurora.R.string.repo_add_legal_warning)
            pref_disclaimer = StringResource(com.tadami.aurora.R.string.pref_disclaimer)
            pref_terms_of_service = StringResource(com.tadami.aurora.R.string.pref_terms_of_service)
            pref_copyright_dmca = StringResource(com.tadami.aurora.R.string.pref_copyright_dmca)
            pref_disclaimer_text = StringResource(com.tadami.aurora.R.string.pref_disclaimer_text)
            pref_terms_of_service_text = StringResource(com.tadami.aurora.R.string.pref_terms_of_service_text)
            privacy_policy_text_content = StringResource(com.tadami.aurora.R.string.privacy_policy_text_content)
            pref_copyright_dmca_text = StringResource(com.tadami.aurora.R.string.pref_copyright_dmca_text)
            onboarding_experience_title = StringResource(com.tadami.aurora.R.string.onboarding_experience_title)
            onboarding_experience_desc = StringResource(com.tadami.aurora.R.string.onboarding_experience_desc)
            onboarding_experience_beginner = StringResource(com.tadami.aurora.R.string.onboarding_experience_beginner)
            onboarding_experience_expert = StringResource(com.tadami.aurora.R.string.onboarding_experience_expert)
            tip_action_next = StringResource(com.tadami.aurora.R.string.tip_action_next)
            tip_action_skip = StringResource(com.tadami.aurora.R.string.tip_action_skip)
            tip_library_title = StringResource(com.tadami.aurora.R.string.tip_library_title)
            tip_library_body = StringResource(com.tadami.aurora.R.string.tip_library_body)
            tip_browse_title = StringResource(com.tadami.aurora.R.string.tip_browse_title)
            tip_browse_body = StringResource(com.tadami.aurora.R.string.tip_browse_body)
            tip_add_repo_title = StringResource(com.tadami.aurora.R.string.tip_add_repo_title)
            tip_add_repo_body = StringResource(com.tadami.aurora.R.string.tip_add_repo_body)
            tip_more_title = StringResource(com.tadami.aurora.R.string.tip_more_title)
            tip_more_body = StringResource(com.tadami.aurora.R.string.tip_more_body)
            pref_tutorial_category = StringResource(com.tadami.aurora.R.string.pref_tutorial_category)
            pref_tutorial_mode = StringResource(com.tadami.aurora.R.string.pref_tutorial_mode)
            pref_tutorial_restart_tour = StringResource(com.tadami.aurora.R.string.pref_tutorial_restart_tour)
            pref_tutorial_reset_tips = StringResource(com.tadami.aurora.R.string.pref_tutorial_reset_tips)
            pref_category_appearance = StringResource(com.tadami.aurora.R.string.pref_category_appearance)
            pref_appearance_summary = StringResource(com.tadami.aurora.R.string.pref_appearance_summary)
            pref_haptic_feedback = StringResource(com.tadami.aurora.R.string.pref_haptic_feedback)
            pref_haptic_feedback_summary = StringResource(com.tadami.aurora.R.string.pref_haptic_feedback_summary)
            pref_haptic_feedback_partial = StringResource(com.tadami.aurora.R.string.pref_haptic_feedback_partial)
            pref_haptic_feedback_full = StringResource(com.tadami.aurora.R.string.pref_haptic_feedback_full)
            label_library_update_pacing = StringResource(com.tadami.aurora.R.string.label_library_update_pacing)
            label_library_update_pacing_description = StringResource(com.tadami.aurora.R.string.label_library_update_pacing_description)
            label_library_update_pacing_timeout = StringResource(com.tadami.aurora.R.string.label_library_update_pacing_timeout)
            label_library_update_pacing_search = StringResource(com.tadami.aurora.R.string.label_library_update_pacing_search)
            StringResource(com.tadami.aurora.R.string.label_library_update_pacing_selected)
            label_library_update_pacing_empty = StringResource(com.tadami.aurora.R.string.label_library_update_pacing_empty)
            label_library_update_pacing_empty_search = StringResource(com.tadami.aurora.R.string.label_library_update_pacing_empty_search)
            action_timeout_settings = StringResource(com.tadami.aurora.R.string.action_timeout_settings)
            pref_reader_summary = StringResource(com.tadami.aurora.R.string.pref_reader_summary)
            pref_downloads_summary = StringResource(com.tadami.aurora.R.string.pref_downloads_summary)
            pref_tracking_summary = StringResource(com.tadami.aurora.R.string.pref_tracking_summary)
            pref_browse_summary = StringResource(com.tadami.aurora.R.string.pref_browse_summary)
            pref_backup_summary = StringResource(com.tadami.aurora.R.string.pref_backup_summary)
            pref_security_summary = StringResource(com.tadami.aurora.R.string.pref_security_summary)
            pref_advanced_summary = StringResource(com.tadami.aurora.R.string.pref_advanced_summary)
            pref_app_theme = StringResource(com.tadami.aurora.R.string.pref_app_theme)
            theme_monet = StringResource(com.tadami.aurora.R.string.theme_monet)
            theme_greenapple = StringResource(com.tadami.aurora.R.string.theme_greenapple)
            theme_lavender = StringResource(com.tadami.aurora.R.string.theme_lavender)
            theme_midnightdusk = StringResource(com.tadami.aurora.R.string.theme_midnightdusk)
            theme_monochrome = StringResource(com.tadami.aurora.R.string.theme_monochrome)
            theme_nord = StringResource(com.tadami.aurora.R.string.theme_nord)
            theme_strawberrydaiquiri = StringResource(com.tadami.aurora.R.string.theme_strawberrydaiquiri)
            theme_tako = StringResource(com.tadami.aurora.R.string.theme_tako)
            theme_tealturquoise = StringResource(com.tadami.aurora.R.string.theme_tealturquoise)
            theme_yinyang = StringResource(com.tadami.aurora.R.string.theme_yinyang)
            theme_yotsuba = StringResource(com.tadami.aurora.R.string.theme_yotsuba)
            theme_tidalwave = StringResource(com.tadami.aurora.R.string.theme_tidalwave)
            pref_dark_theme_pure_black = StringResource(com.tadami.aurora.R.string.pref_dark_theme_pure_black)
            pref_relative_format = StringResource(com.tadami.aurora.R.string.pref_relative_format)
            StringResource(com.tadami.aurora.R.string.pref_relative_format_summary)
            pref_app_language = StringResource(com.tadami.aurora.R.string.pref_app_language)
            pref_category_nsfw_content = StringResource(com.tadami.aurora.R.string.pref_category_nsfw_content)
            pref_show_nsfw_source = StringResource(com.tadami.aurora.R.string.pref_show_nsfw_source)
            relative_time_today = StringResource(com.tadami.aurora.R.string.relative_time_today)
            update_on_app_start = StringResource(com.tadami.aurora.R.string.update_on_app_start)
            pref_app_update_interval = StringResource(com.tadami.aurora.R.string.pref_app_update_interval)
            app_update_on_start = StringResource(com.tadami.aurora.R.string.app_update_on_start)
            app_update_6h = StringResource(com.tadami.aurora.R.string.app_update_6h)
            app_update_12h = StringResource(com.tadami.aurora.R.string.app_update_12h)
            app_update_24h = StringResource(com.tadami.aurora.R.string.app_update_24h)
            app_update_weekly = StringResource(com.tadami.aurora.R.string.app_update_weekly)
            update_72hour = StringResource(com.tadami.aurora.R.string.update_72hour)
            connected_to_wifi = StringResource(com.tadami.aurora.R.string.connected_to_wifi)
            network_not_metered = StringResource(com.tadami.aurora.R.string.network_not_metered)
            restrictions = StringResource(com.tadami.aurora.R.string.restrictions)
            pref_library_update_smart_update = StringResource(com.tadami.aurora.R.string.pref_library_update_smart_update)
            pref_update_only_started = StringResource(com.tadami.aurora.R.string.pref_update_only_started)
            pref_update_only_in_release_period = StringResource(com.tadami.aurora.R.string.pref_update_only_in_release_period)
            categorized_display_settings = StringResource(com.tadami.aurora.R.string.categorized_display_settings)
            // Fills the bare declaration none. The two unstored constructions that follow do not
            // change any property.
            none = StringResource(com.tadami.aurora.R.string.none)
            StringResource(com.tadami.aurora.R.string.include)
            StringResource(com.tadami.aurora.R.string.exclude)
            pref_chapter_swipe_end = StringResource(com.tadami.aurora.R.string.pref_chapter_swipe_end)
            pref_chapter_swipe_start = StringResource(com.tadami.aurora.R.string.pref_chapter_swipe_start)
            pref_mark_duplicate_read_chapter_read = StringResource(com.tadami.aurora.R.string.pref_mark_duplicate_read_chapter_read)
            pref_mark_duplicate_read_chapter_read_existing = StringResource(com.tadami.aurora.R.string.pref_mark_duplicate_read_chapter_read_existing)
            pref_mark_duplicate_read_chapter_read_new = StringResource(com.tadami.aurora.R.string.pref_mark_duplicate_read_chapter_read_new)
            ext_update_all = StringResource(com.tadami.aurora.R.string.ext_update_all)
            ext_reinstall_required = StringResource(com.tadami.aurora.R.string.ext_reinstall_required)
            ext_repo_update_short = StringResource(com.tadami.aurora.R.string.ext_repo_update_short)
            ext_repo_update_required = StringResource(com.tadami.aurora.R.string.ext_repo_update_required)
            ext_repo_update_dialog_title = StringResource(com.tadami.aurora.R.string.ext_repo_update_dialog_title)
            StringResource(com.tadami.aurora.R.string.ext_repo_update_dialog_message)
            StringResource(com.tadami.aurora.R.string.ext_repo_update_action)
            ext_repo_update_empty = StringResource(com.tadami.aurora.R.string.ext_repo_update_empty)
            ext_available = StringResource(com.tadami.aurora.R.string.ext_available)
            ext_remove = StringResource(com.tadami.aurora.R.string.ext_remove)
            ext_confirm_remove = StringResource(com.tadami.aurora.R.string.ext_confirm_remove)
            ext_app_info = StringResource(com.tadami.aurora.R.string.ext_app_info)
            StringResource(com.tadami.aurora.R.string.remove_private_extension_message)
            extension_api_error = StringResource(com.tadami.aurora.R.string.extension_api_error)
            ext_info_version = StringResource(com.tadami.aurora.R.string.ext_info_version)
            ext_info_language = StringResource(com.tadami.aurora.R.string.ext_info_language)
            ext_info_age_rating = StringResource(com.tadami.aurora.R.string.ext_info_age_rating)
            ext_permission_install_apps_warning = StringResource(com.tadami.aurora.R.string.ext_permission_install_apps_warning)
            ext_installer_pref = StringResource(com.tadami.aurora.R.string.ext_installer_pref)
            ext_installer_legacy = StringResource(com.tadami.aurora.R.string.ext_installer_legacy)
            ext_installer_packageinstaller = StringResource(com.tadami.aurora.R.string.ext_installer_packageinstaller)
            ext_installer_shizuku = StringResource(com.tadami.aurora.R.string.ext_installer_shizuku)
            ext_installer_private = StringResource(com.tadami.aurora.R.string.ext_installer_private)
            ext_installer_dhizuku = StringResource(com.tadami.aurora.R.string.ext_installer_dhizuku)
            ext_installer_shizuku_stopped = StringResource(com.tadami.aurora.R.string.ext_installer_shizuku_stopped)
            ext_installer_shizuku_unavailable_dialog = StringResource(com.tadami.aurora.R.string.ext_installer_shizuku_unavailable_dialog)
            ext_installer_dhizuku_stopped = StringResource(com.tadami.aurora.R.string.ext_installer_dhizuku_stopped)
            ext_installer_dhizuku_unavailable_dialog = StringResource(com.tadami.aurora.R.string.ext_installer_dhizuku_unavailable_dialog)
            ext_revoke_trust = StringResource(com.tadami.aurora.R.string.ext_revoke_trust)
            label_extension_stores = StringResource(com.tadami.aurora.R.string.label_extension_stores)
            label_official_stores = StringResource(com.tadami.aurora.R.string.label_official_stores)
            label_custom_stores = StringResource(com.tadami.aurora.R.string.label_custom_stores)
            action_open_discord = StringResource(com.tadami.aurora.R.string.action_open_discord)
            action_add_store = StringResource(com.tadami.aurora.R.string.action_add_store)
            action_rename_store = StringResource(com.tadami.aurora.R.string.action_rename_store)
            label_add_store_input = StringResource(com.tadami.aurora.R.string.label_add_store_input)
            error_store_exists = StringResource(com.tadami.aurora.R.string.error_store_exists)
            action_delete_store = StringResource(com.tadami.aurora.R.string.action_delete_store)
            invalid_store_name = StringResource(com.tadami.aurora.R.string.invalid_store_name)
            StringResource(com.tadami.aurora.R.string.delete_store_confirmation)
            StringResource(com.tadami.aurora.R.string.add_store_confirmation)
            action_open_repo = StringResource(com.tadami.aurora.R.string.action_open_repo)
            action_replace_store = StringResource(com.tadami.aurora.R.string.action_replace_store)
            action_replace_store_title = StringResource(com.tadami.aurora.R.string.action_replace_store_title)
            StringResource(com.tadami.aurora.R.string.action_replace_store_message)
            pref_show_navigation_mode = StringResource(com.tadami.aurora.R.string.pref_show_navigation_mode)
            pref_show_navigation_mode_summary = StringResource(com.tadami.aurora.R.string.pref_show_navigation_mode_summary)
            pref_dual_page_split = StringResource(com.tadami.aurora.R.string.pref_dual_page_split)
            pref_dual_page_invert = StringResource(com.tadami.aurora.R.string.pref_dual_page_invert)
            pref_dual_page_invert_summary = StringResource(com.tadami.aurora.R.string.pref_dual_page_invert_summary)
            pref_page_rotate = StringResource(com.tadami.aurora.R.string.pref_page_rotate)
            pref_page_rotate_invert = StringResource(com.tadami.aurora.R.string.pref_page_rotate_invert)
            pref_double_tap_zoom = StringResource(com.tadami.aurora.R.string.pref_double_tap_zoom)
            pref_category_eink = StringResource(com.tadami.aurora.R.string.pref_category_eink)
            pref_flash_page = StringResource(com.tadami.aurora.R.string.pref_flash_page)
            pref_flash_page_summ = StringResource(com.tadami.aurora.R.string.pref_flash_page_summ)
            pref_flash_duration = StringResource(com.tadami.aurora.R.string.pref_flash_duration)
            StringResource(com.tadami.aurora.R.string.pref_flash_duration_summary)
            pref_flash_page_interval = StringResource(com.tadami.aurora.R.string.pref_flash_page_interval)
            pref_flash_with = StringResource(com.tadami.aurora.R.string.pref_flash_with)
            pref_flash_style_black = StringResource(com.tadami.aurora.R.string.pref_flash_style_black)
            pref_flash_style_white = StringResource(com.tadami.aurora.R.string.pref_flash_style_white)
            pref_flash_style_white_black = StringResource(com.tadami.aurora.R.string.pref_flash_style_white_black)
            pref_show_reading_time_left = StringResource(com.tadami.aurora.R.string.pref_show_reading_time_left)
            StringResource(com.tadami.aurora.R.string.reading_time_left_minute)
            reading_time_left_less_than_minute = StringResource(com.tadami.aurora.R.string.reading_time_left_less_than_minute)
            pref_auto_webtoon_mode = StringResource(com.tadami.aurora.R.string.pref_auto_webtoon_mode)
            pref_auto_webtoon_mode_summary = StringResource(com.tadami.aurora.R.string.pref_auto_webtoon_mode_summary)
            reader_auto_webtoon_mode_enabled = StringResource(com.tadami.aurora.R.string.reader_auto_webtoon_mode_enabled)
            // Assigns only the bare pref_hardware_bitmap_threshold. The summary of the same name
            // group was already set inline near the top of this object.
            pref_hardware_bitmap_threshold = StringResource(com.tadami.aurora.R.string.pref_hardware_bitmap_threshold)
            StringResource(com.tadami.aurora.R.string.pref_hardware_bitmap_threshold_default)
            StringResource(com.tadami.aurora.R.string.pref_hardware_bitmap_threshold_summary)
            pref_always_decode_long_strip_with_ssiv_2 = StringResource(com.tadami.aurora.R.string.pref_always_decode_long_strip_with_ssiv_2)
            pref_always_decode_long_strip_with_ssiv_summary = StringResource(com.tadami.aurora.R.string.pref_always_decode_long_strip_with_ssiv_summary)
            pref_display_profile = StringResource(com.tadami.aurora.R.string.pref_display_profile)
            pref_grayscale = StringResource(com.tadami.aurora.R.string.pref_grayscale)
            pref_inverted_colors = StringResource(com.tadami.aurora.R.string.pref_inverted_colors)
            pref_join_double_pages = StringResource(com.tadami.aurora.R.string.pref_join_double_pages)
            pref_shift_double_pages = StringResource(com.tadami.aurora.R.string.pref_shift_double_pages)
            pref_webtoon_smart_fit = StringResource(com.tadami.aurora.R.string.pref_webtoon_smart_fit)
            pref_adaptive_preload = StringResource(com.tadami.aurora.R.string.pref_adaptive_preload)
            pref_adaptive_preload_summary = StringResource(com.tadami.aurora.R.string.pref_adaptive_preload_summary)
            pref_sharpening = StringResource(com.tadami.aurora.R.string.pref_sharpening)
            pref_denoise = StringResource(com.tadami.aurora.R.string.pref_denoise)
            pref_binarization = StringResource(com.tadami.aurora.R.string.pref_binarization)
            pref_skip_dupe_chapters = StringResource(com.tadami.aurora.R.string.pref_skip_dupe_chapters)
            pref_reader_actions = StringResource(com.tadami.aurora.R.string.pref_reader_actions)
            pref_create_folder_per_manga = StringResource(com.tadami.aurora.R.string.pref_create_folder_per_manga)
            pref_create_folder_per_manga_summary = StringResource(com.tadami.aurora.R.string.pref_create_folder_per_manga_summary)
            automatic_background = StringResource(com.tadami.aurora.R.string.automatic_background)
            l_nav = StringResource(com.tadami.aurora.R.string.l_nav)
            kindlish_nav = StringResource(com.tadami.aurora.R.string.kindlish_nav)
            edge_nav = StringResource(com.tadami.aurora.R.string.edge_nav)
            right_and_left_nav = StringResource(com.tadami.aurora.R.string.right_and_left_nav)
            disabled_nav = StringResource(com.tadami.aurora.R.string.disabled_nav)
            nav_zone_prev = StringResource(com.tadami.aurora.R.string.nav_zone_prev)
            nav_zone_next = StringResource(com.tadami.aurora.R.string.nav_zone_next)
            nav_zone_left = StringResource(com.tadami.aurora.R.string.nav_zone_left)
            nav_zone_right = StringResource(com.tadami.aurora.R.string.nav_zone_right)
            pref_viewer_nav = StringResource(com.tadami.aurora.R.string.pref_viewer_nav)
            pref_navigate_pan = StringResource(com.tadami.aurora.R.string.pref_navigate_pan)
            pref_landscape_zoom = StringResource(com.tadami.aurora.R.string.pref_landscape_zoom)
            rotation_type = StringResource(com.tadami.aurora.R.string.rotation_type)
            rotation_portrait = StringResource(com.tadami.aurora.R.string.rotation_portrait)
            rotation_reverse_portrait = StringResource(com.tadami.aurora.R.string.rotation_reverse_portrait)
            rotation_landscape = StringResource(com.tadami.aurora.R.string.rotation_landscape)
            color_filter_a_value = StringResource(com.tadami.aurora.R.string.color_filter_a_value)
            pref_hide_threshold = StringResource(com.tadami.aurora.R.string.pref_hide_threshold)
            pref_highest = StringResource(com.tadami.aurora.R.string.pref_highest)
            pref_high = StringResource(com.tadami.aurora.R.string.pref_high)
            pref_low = StringResource(com.tadami.aurora.R.string.pref_low)
            pref_lowest = StringResource(com.tadami.aurora.R.string.pref_lowest)
            pref_webtoon_disable_zoom_out = StringResource(com.tadami.aurora.R.string.pref_webtoon_disable_zoom_out)
            pref_save_long_page_position = StringResource(com.tadami.aurora.R.string.pref_save_long_page_position)
            pref_reader_performance_cache = StringResource(com.tadami.aurora.R.string.pref_reader_performance_cache)
            pref_reader_preload_pages_before = StringResource(com.tadami.aurora.R.string.pref_reader_preload_pages_before)
            pref_reader_preload_pages_before_summary = StringResource(com.tadami.aurora.R.string.pref_reader_preload_pages_before_summary)
            pref_reader_preload_pages_after = StringResource(com.tadami.aurora.R.string.pref_reader_preload_pages_after)
            pref_reader_preload_pages_after_summary = StringResource(com.tadami.aurora.R.string.pref_reader_preload_pages_after_summary)
            pref_reader_preload_next_chapter = StringResource(com.tadami.aurora.R.string.pref_reader_preload_next_chapter)
            pref_reader_preload_next_chapter_summary = StringResource(com.tadami.aurora.R.string.pref_reader_preload_next_chapter_summary)
            pref_reader_image_cache_size = StringResource(com.tadami.aurora.R.string.pref_reader_image_cache_size)
            pref_reader_image_cache_size_summary = StringResource(com.tadami.aurora.R.string.pref_reader_image_cache_size_summary)
            pref_reader_image_cache_size_50_mb = StringResource(com.tadami.aurora.R.string.pref_reader_image_cache_size_50_mb)
            pref_reader_image_cache_size_100_mb = StringResource(com.tadami.aurora.R.string.pref_reader_image_cache_size_100_mb)
            pref_reader_image_cache_size_250_mb = StringResource(com.tadami.aurora.R.string.pref_reader_image_cache_size_250_mb)
            pref_reader_image_cache_size_500_mb = StringResource(com.tadami.aurora.R.string.pref_reader_image_cache_size_500_mb)
            pref_reader_image_cache_size_1_gb = StringResource(com.tadami.aurora.R.string.pref_reader_image_cache_size_1_gb)
            pref_navigator_settings = StringResource(com.tadami.aurora.R.string.pref_navigator_settings)
            pref_show_navigator = StringResource(com.tadami.aurora.R.string.pref_show_navigator)
            pref_navigator_show_page_numbers = StringResource(com.tadami.aurora.R.string.pref_navigator_show_page_numbers)
            pref_navigator_show_chapter_buttons = StringResource(com.tadami.aurora.R.string.pref_navigator_show_chapter_buttons)
            pref_navigator_slider_color = StringResource(com.tadami.aurora.R.string.pref_navigator_slider_color)
            pref_navigator_background_alpha = StringResource(com.tadami.aurora.R.string.pref_navigator_background_alpha)
            pref_navigator_height = StringResource(com.tadami.aurora.R.string.pref_navigator_height)
            pref_navigator_corner_radius = StringResource(com.tadami.aurora.R.string.pref_navigator_corner_radius)
            navigator_height_compact = StringResource(com.tadami.aurora.R.string.navigator_height_compact)
            navigator_height_normal = StringResource(com.tadami.aurora.R.string.navigator_height_normal)
            navigator_height_large = StringResource(com.tadami.aurora.R.string.navigator_height_large)
            pref_navigator_show_tick_marks = StringResource(com.tadami.aurora.R.string.pref_navigator_show_tick_marks)
            pref_bottom_bar_position = StringResource(com.tadami.aurora.R.string.pref_bottom_bar_position)
            bottom_bar_position_bottom = StringResource(com.tadami.aurora.R.string.bottom_bar_position_bottom)
            bottom_bar_position_left = StringResource(com.tadami.aurora.R.string.bottom_bar_position_left)
            bottom_bar_position_right = StringResource(com.tadami.aurora.R.string.bottom_bar_position_right)
            pref_bottom_bar = StringResource(com.tadami.aurora.R.string.pref_bottom_bar)
            pref_bottom_bar_show_reading_mode = StringResource(com.tadami.aurora.R.string.pref_bottom_bar_show_reading_mode)
            pref_bottom_bar_show_orientation = StringResource(com.tadami.aurora.R.string.pref_bottom_bar_show_orientation)
            pref_bottom_bar_show_crop_borders = StringResource(com.tadami.aurora.R.string.pref_bottom_bar_show_crop_borders)
            pref_bottom_bar_show_chapter_list = StringResource(com.tadami.aurora.R.string.pref_bottom_bar_show_chapter_list)
            pref_bottom_bar_show_settings = StringResource(com.tadami.aurora.R.string.pref_bottom_bar_show_settings)
            no_location_set = StringResource(com.tadami.aurora.R.string.no_location_set)
            StringResource(com.tadami.aurora.R.string.invalid_location)
            pref_category_auto_download = StringResource(com.tadami.aurora.R.string.pref_category_auto_download)
            pref_download_new_unread_chapters_only = StringResource(com.tadami.aurora.R.string.pref_download_new_unread_chapters_only)
            pref_download_new_categories_details = StringResource(com.tadami.aurora.R.string.pref_download_new_categories_details)
            download_ahead = StringResource(com.tadami.aurora.R.string.download_ahead)
            auto_download_while_reading = StringResource(com.tadami.aurora.R.string.auto_download_while_reading)
            save_chapter_as_cbz = StringResource(com.tadami.aurora.R.string.save_chapter_as_cbz)
            split_tall_images = StringResource(com.tadami.aurora.R.string.split_tall_images)
            split_tall_images_summary = StringResource(com.tadami.aurora.R.string.split_tall_images_summary)
            tracking_guide = StringResource(com.tadami.aurora.R.string.tracking_guide)
            pref_auto_sync_progress_from_tracker = StringResource(com.tadami.aurora.R.string.pref_auto_sync_progress_from_tracker)
            enhanced_services = StringResource(com.tadami.aurora.R.string.enhanced_services)
            StringResource(com.tadami.aurora.R.string.enhanced_services_not_installed)
            enhanced_tracking_info = StringResource(com.tadami.aurora.R.string.enhanced_tracking_info)
            pref_storage_location = StringResource(com.tadami.aurora.R.string.pref_storage_location)
            pref_storage_location_info = StringResource(com.tadami.aurora.R.string.pref_storage_location_info)
            storage_location_unavailable = StringResource(com.tadami.aurora.R.string.storage_location_unavailable)
            storage_location_unavailable_message = StringResource(com.tadami.aurora.R.string.storage_location_unavailable_message)
            pref_backup_sister_app_compat = StringResource(com.tadami.aurora.R.string.pref_backup_sister_app_compat)
            pref_backup_slots = StringResource(com.tadami.aurora.R.string.pref_backup_slots)
            backup_slots_4 = StringResource(com.tadami.aurora.R.string.backup_slots_4)
            backup_slots_10 = StringResource(com.tadami.aurora.R.string.backup_slots_10)
            backup_slots_20 = StringResource(com.tadami.aurora.R.string.backup_slots_20)
            backup_slots_50 = StringResource(com.tadami.aurora.R.string.backup_slots_50)
            backup_slots_all = StringResource(com.tadami.aurora.R.string.backup_slots_all)
            // The backup and storage assignments in this stretch fill, one for one, the bare
            // declarations of the same names above.
            action_create = StringResource(com.tadami.aurora.R.string.action_create)
            invalid_backup_file_error = StringResource(com.tadami.aurora.R.string.invalid_backup_file_error)
            backup_restore_content_full = StringResource(com.tadami.aurora.R.string.backup_restore_content_full)
            pref_cloud_backup_folder = StringResource(com.tadami.aurora.R.string.pref_cloud_backup_folder)
            pref_cloud_backup_folder_subtitle = StringResource(com.tadami.aurora.R.string.pref_cloud_backup_folder_subtitle)
            cloud_backup_folder_not_set = StringResource(com.tadami.aurora.R.string.cloud_backup_folder_not_set)
            cloud_backup_info = StringResource(com.tadami.aurora.R.string.cloud_backup_info)
            app_settings = StringResource(com.tadami.aurora.R.string.app_settings)
            source_settings = StringResource(com.tadami.aurora.R.string.source_settings)
            extensionRepo_settings = StringResource(com.tadami.aurora.R.string.extensionRepo_settings)
            private_settings = StringResource(com.tadami.aurora.R.string.private_settings)
            restore_miui_warning = StringResource(com.tadami.aurora.R.string.restore_miui_warning)
            backup_info = StringResource(com.tadami.aurora.R.string.backup_info)
            StringResource(com.tadami.aurora.R.string.last_auto_backup_info)
            label_data = StringResource(com.tadami.aurora.R.string.label_data)
            pref_storage_usage = StringResource(com.tadami.aurora.R.string.pref_storage_usage)
            StringResource(com.tadami.aurora.R.string.available_disk_space_info)
            StringResource(com.tadami.aurora.R.string.used_cache)
            cache_delete_error = StringResource(com.tadami.aurora.R.string.cache_delete_error)
            export = StringResource(com.tadami.aurora.R.string.export)
            library_list = StringResource(com.tadami.aurora.R.string.library_list)
            library_exported = StringResource(com.tadami.aurora.R.string.library_exported)
            pref_dns_over_https = StringResource(com.tadami.aurora.R.string.pref_dns_over_https)
            pref_user_agent_string = StringResource(com.tadami.aurora.R.string.pref_user_agent_string)
            error_user_agent_string_invalid = StringResource(com.tadami.aurora.R.string.error_user_agent_string_invalid)
            pref_reset_user_agent_string = StringResource(com.tadami.aurora.R.string.pref_reset_user_agent_string)
            pref_network_cache_size = StringResource(com.tadami.aurora.R.string.pref_network_cache_size)
            requires_app_restart = StringResource(com.tadami.aurora.R.string.requires_app_restart)
            cookies_cleared = StringResource(com.tadami.aurora.R.string.cookies_cleared)
            pref_invalidate_download_cache = StringResource(com.tadami.aurora.R.string.pref_invalidate_download_cache)
            download_cache_invalidated = StringResource(com.tadami.aurora.R.string.download_cache_invalidated)
            StringResource(com.tadami.aurora.R.string.clear_database_source_item_count)
            clear_database_completed = StringResource(com.tadami.aurora.R.string.clear_database_completed)
            database_clean = StringResource(com.tadami.aurora.R.string.database_clean)
            pref_clear_webview_data = StringResource(com.tadami.aurora.R.string.pref_clear_webview_data)
            webview_data_deleted = StringResource(com.tadami.aurora.R.string.webview_data_deleted)
            pref_refresh_library_covers = StringResource(com.tadami.aurora.R.string.pref_refresh_library_covers)
            pref_reset_viewer_flags = StringResource(com.tadami.aurora.R.string.pref_reset_viewer_flags)
            pref_reset_viewer_flags_summary = StringResource(com.tadami.aurora.R.string.pref_reset_viewer_flags_summary)
            pref_reset_viewer_flags_success = StringResource(com.tadami.aurora.R.string.pref_reset_viewer_flags_success)
            pref_reset_viewer_flags_error = StringResource(com.tadami.aurora.R.string.pref_reset_viewer_flags_error)
            pref_dump_crash_logs = StringResource(com.tadami.aurora.R.string.pref_dump_crash_logs)
            pref_dump_crash_logs_summary = StringResource(com.tadami.aurora.R.string.pref_dump_crash_logs_summary)
            label_background_activity = StringResource(com.tadami.aurora.R.string.label_background_activity)
            label_haptic_feedback = StringResource(com.tadami.aurora.R.string.label_haptic_feedback)
            pref_disable_battery_optimization = StringResource(com.tadami.aurora.R.string.pref_disable_battery_optimization)
            pref_disable_battery_optimization_summary = StringResource(com.tadami.aurora.R.string.pref_disable_battery_optimization_summary)
            battery_optimization_disabled = StringResource(com.tadami.aurora.R.string.battery_optimization_disabled)
            battery_optimization_setting_activity_not_found = StringResource(com.tadami.aurora.R.string.battery_optimization_setting_activity_not_found)
            about_dont_kill_my_app = StringResource(com.tadami.aurora.R.string.about_dont_kill_my_app)
            pref_tablet_ui_mode = StringResource(com.tadami.aurora.R.string.pref_tablet_ui_mode)
            pref_verbose_logging = StringResource(com.tadami.aurora.R.string.pref_verbose_logging)
            pref_verbose_logging_summary = StringResource(com.tadami.aurora.R.string.pref_verbose_logging_summary)
            pref_debug_info = StringResource(com.tadami.aurora.R.string.pref_debug_info)
            website = StringResource(com.tadami.aurora.R.string.website)
            version = StringResource(com.tadami.aurora.R.string.version)
            whats_new = StringResource(com.tadami.aurora.R.string.whats_new)
            help_translate = StringResource(com.tadami.aurora.R.string.help_translate)
            licenses = StringResource(com.tadami.aurora.R.string.licenses)
            privacy_policy = StringResource(com.tadami.aurora.R.string.privacy_policy)
            check_for_updates = StringResource(com.tadami.aurora.R.string.check_for_updates)
            StringResource(com.tadami.aurora.R.string.updated_version)
            label_downloaded_only = StringResource(com.tadami.aurora.R.string.label_downloaded_only)
            pref_incognito_mode = StringResource(com.tadami.aurora.R.string.pref_incognito_mode)
            pref_incognito_mode_extension_summary = StringResource(com.tadami.aurora.R.string.pref_incognito_mode_extension_summary)
            pref_incognito_policy_section = StringResource(com.tadami.aurora.R.string.pref_incognito_policy_section)
            pref_incognito_policy = StringResource(com.tadami.aurora.R.string.pref_incognito_policy)
            pref_incognito_policy_summary = StringResource(com.tadami.aurora.R.string.pref_incognito_policy_summary)
            pref_incognito_policy_manual_only = StringResource(com.tadami.aurora.R.string.pref_incognito_policy_manual_only)
            pref_incognito_policy_manual_only_summary = StringResource(com.tadami.aurora.R.string.pref_incognito_policy_manual_only_summary)
            pref_incognito_policy_nsfw_auto = StringResource(com.tadami.aurora.R.string.pref_incognito_policy_nsfw_auto)
            pref_incognito_policy_nsfw_auto_summary = StringResource(com.tadami.aurora.R.string.pref_incognito_policy_nsfw_auto_summary)
            StringResource(com.tadami.aurora.R.string.downloaded_only_summary)
            StringResource(com.tadami.aurora.R.string.login_title)
            username = StringResource(com.tadami.aurora.R.string.username)
            email = StringResource(com.tadami.aurora.R.string.email)
            password = StringResource(com.tadami.aurora.R.string.password)
            login = StringResource(com.tadami.aurora.R.string.login)
            login_success = StringResource(com.tadami.aurora.R.string.login_success)
            StringResource(com.tadami.aurora.R.string.logout_title)
            logout = StringResource(com.tadami.aurora.R.string.logout)
            logout_success = StringResource(com.tadami.aurora.R.string.logout_success)
            // Does not depend on any earlier statement in this block; no assignment here reads
            // another property.
            unknown_error = StringResource(com.tadami.aurora.R.string.unknown_error)
            updating_category = StringResource(com.tadami.aurora.R.string.updating_category)
            downloaded_chapters = StringResource(com.tadami.aurora.R.string.downloaded_chapters)
            overlay_header = StringResource(com.tadami.aurora.R.string.overlay_header)
            tabs_header = StringResource(com.tadami.aurora.R.string.tabs_header)
            no_results_found = StringResource(com.tadami.aurora.R.string.no_results_found)
            pinned_sources = StringResource(com.tadami.aurora.R.string.pinned_sources)
            StringResource(com.tadami.aurora.R.string.action_global_search_query)
            latest = StringResource(com.tadami.aurora.R.string.latest)
            popular = StringResource(com.tadami.aurora.R.string.popular)
            browse = StringResource(com.tadami.aurora.R.string.browse)
            has_results = StringResource(com.tadami.aurora.R.string.has_results)
            local_source_help_guide = StringResource(com.tadami.aurora.R.string.local_source_help_guide)
            ongoing = StringResource(com.tadami.aurora.R.string.ongoing)
            unknown = StringResource(com.tadami.aurora.R.string.unknown)
            StringResource(com.tadami.aurora.R.string.unknown_author)
            author = StringResource(com.tadami.aurora.R.string.author)
            artist = StringResource(com.tadami.aurora.R.string.artist)
            licensed = StringResource(com.tadami.aurora.R.string.licensed)
            publishing_finished = StringResource(com.tadami.aurora.R.string.publishing_finished)
            cancelled = StringResource(com.tadami.aurora.R.string.cancelled)
            on_hiatus = StringResource(com.tadami.aurora.R.string.on_hiatus)
            add_to_library = StringResource(com.tadami.aurora.R.string.add_to_library)
            in_library = StringResource(com.tadami.aurora.R.string.in_library)
            StringResource(com.tadami.aurora.R.string.remove_from_library)
            StringResource(com.tadami.aurora.R.string.unknown_title)
            confirm_add_duplicate_manga = StringResource(com.tadami.aurora.R.string.confirm_add_duplicate_manga)
            StringResource(com.tadami.aurora.R.string.manga_info_expand)
            StringResource(com.tadami.aurora.R.string.manga_info_collapse)
            delete_downloads_for_manga = StringResource(com.tadami.aurora.R.string.delete_downloads_for_manga)
            clipboard_copy_error = StringResource(com.tadami.aurora.R.string.clipboard_copy_error)
            StringResource(com.tadami.aurora.R.string.source_not_installed)
            StringResource(com.tadami.aurora.R.string.description_placeholder)
            display_mode_chapter = StringResource(com.tadami.aurora.R.string.display_mode_chapter)
            manga_interval_expected_update = StringResource(com.tadami.aurora.R.string.manga_interval_expected_update)
            manga_interval_expected_update_null = StringResource(com.tadami.aurora.R.string.manga_interval_expected_update_null)
            manga_interval_expected_update_soon = StringResource(com.tadami.aurora.R.string.manga_interval_expected_update_soon)
            show_title = StringResource(com.tadami.aurora.R.string.show_title)
            show_chapter_number = StringResource(com.tadami.aurora.R.string.show_chapter_number)
            sort_by_source = StringResource(com.tadami.aurora.R.string.sort_by_source)
            sort_by_number = StringResource(com.tadami.aurora.R.string.sort_by_number)
            sort_by_upload_date = StringResource(com.tadami.aurora.R.string.sort_by_upload_date)
            manga_download = StringResource(com.tadami.aurora.R.string.manga_download)
            download_unread = StringResource(com.tadami.aurora.R.string.download_unread)
            custom_cover = StringResource(com.tadami.aurora.R.string.custom_cover)
            manga_cover = StringResource(com.tadami.aurora.R.string.manga_cover)
            cover_saved = StringResource(com.tadami.aurora.R.string.cover_saved)
            error_saving_cover = StringResource(com.tadami.aurora.R.string.error_saving_cover)
            error_sharing_cover = StringResource(com.tadami.aurora.R.string.error_sharing_cover)
            confirm_delete_chapters = StringResource(com.tadami.aurora.R.string.confirm_delete_chapters)
            chapter_settings = StringResource(com.tadami.aurora.R.string.chapter_settings)
            confirm_set_chapter_settings = StringResource(com.tadami.aurora.R.string.confirm_set_chapter_settings)
            also_set_chapter_settings_for_library = StringResource(com.tadami.aurora.R.string.also_set_chapter_settings_for_library)
            set_chapter_settings_as_default = StringResource(com.tadami.aurora.R.string.set_chapter_settings_as_default)
            no_chapters_error = StringResource(com.tadami.aurora.R.string.no_chapters_error)
            are_you_sure = StringResource(com.tadami.aurora.R.string.are_you_sure)
            exclude_scanlators = StringResource(com.tadami.aurora.R.string.exclude_scanlators)
            no_scanlators_found = StringResource(com.tadami.aurora.R.string.no_scanlators_found)
            manga_tracking_tab = StringResource(com.tadami.aurora.R.string.manga_tracking_tab)
            add_tracking = StringResource(com.tadami.aurora.R.string.add_tracking)
            action_track = StringResource(com.tadami.aurora.R.string.action_track)
            unread = StringResource(com.tadami.aurora.R.string.unread)
            reading = StringResource(com.tadami.aurora.R.string.reading)
            completed = StringResource(com.tadami.aurora.R.string.completed)
            dropped = StringResource(com.tadami.aurora.R.string.dropped)
            on_hold = StringResource(com.tadami.aurora.R.string.on_hold)
            paused = StringResource(com.tadami.aurora.R.string.paused)
            plan_to_read = StringResource(com.tadami.aurora.R.string.plan_to_read)
            repeating = StringResource(com.tadami.aurora.R.string.repeating)
            reading_list = StringResource(com.tadami.aurora.R.string.reading_list)
            wish_list = StringResource(com.tadami.aurora.R.string.wish_list)
            complete_list = StringResource(com.tadami.aurora.R.string.complete_list)
            on_hold_list = StringResource(com.tadami.aurora.R.string.on_hold_list)
            unfinished_list = StringResource(com.tadami.aurora.R.string.unfinished_list)
            score = StringResource(com.tadami.aurora.R.string.score)
            // The short names title and status are filled here like any other. They are separate
            // from the longer status_* entries assigned further down.
            title = StringResource(com.tadami.aurora.R.string.title)
            status = StringResource(com.tadami.aurora.R.string.status)
            track_status = StringResource(com.tadami.aurora.R.string.track_status)
            track_started_reading_date = StringResource(com.tadami.aurora.R.string.track_started_reading_date)
            track_finished_reading_date = StringResource(com.tadami.aurora.R.string.track_finished_reading_date)
            tracked_privately = StringResource(com.tadami.aurora.R.string.tracked_privately)
            action_toggle_private_on = StringResource(com.tadami.aurora.R.string.action_toggle_private_on)
            action_toggle_private_off = StringResource(com.tadami.aurora.R.string.action_toggle_private_off)
            track_type = StringResource(com.tadami.aurora.R.string.track_type)
            error_no_match = StringResource(com.tadami.aurora.R.string.error_no_match)
            track_remove_date_conf_title = StringResource(com.tadami.aurora.R.string.track_remove_date_conf_title)
            StringResource(com.tadami.aurora.R.string.track_remove_start_date_conf_text)
            StringResource(com.tadami.aurora.R.string.track_remove_finish_date_conf_text)
            StringResource(com.tadami.aurora.R.string.track_delete_title)
            StringResource(com.tadami.aurora.R.string.track_delete_text)
            StringResource(com.tadami.aurora.R.string.track_delete_remote_text)
            error_category_exists = StringResource(com.tadami.aurora.R.string.error_category_exists)
            dialog_with_checkbox_remove_description = StringResource(com.tadami.aurora.R.string.dialog_with_checkbox_remove_description)
            picture_saved = StringResource(com.tadami.aurora.R.string.picture_saved)
            custom_filter = StringResource(com.tadami.aurora.R.string.custom_filter)
            set_as_cover = StringResource(com.tadami.aurora.R.string.set_as_cover)
            cover_updated = StringResource(com.tadami.aurora.R.string.cover_updated)
            StringResource(com.tadami.aurora.R.string.chapter_progress)
            confirm_set_image_as_cover = StringResource(com.tadami.aurora.R.string.confirm_set_image_as_cover)
            reader_page_actions_customize_colors = StringResource(com.tadami.aurora.R.string.reader_page_actions_customize_colors)
            reader_page_actions_button_color = StringResource(com.tadami.aurora.R.string.reader_page_actions_button_color)
            reader_page_actions_label_color = StringResource(com.tadami.aurora.R.string.reader_page_actions_label_color)
            pref_category_for_this_series = StringResource(com.tadami.aurora.R.string.pref_category_for_this_series)
            viewer = StringResource(com.tadami.aurora.R.string.viewer)
            transition_finished = StringResource(com.tadami.aurora.R.string.transition_finished)
            transition_current = StringResource(com.tadami.aurora.R.string.transition_current)
            transition_next = StringResource(com.tadami.aurora.R.string.transition_next)
            transition_previous = StringResource(com.tadami.aurora.R.string.transition_previous)
            transition_no_next = StringResource(com.tadami.aurora.R.string.transition_no_next)
            transition_no_previous = StringResource(com.tadami.aurora.R.string.transition_no_previous)
            updating_library = StringResource(com.tadami.aurora.R.string.updating_library)
            update_already_running = StringResource(com.tadami.aurora.R.string.update_already_running)
            StringResource(com.tadami.aurora.R.string.updates_last_update_info)
            updates_last_update_info_just_now = StringResource(com.tadami.aurora.R.string.updates_last_update_info_just_now)
            relative_time_span_never = StringResource(com.tadami.aurora.R.string.relative_time_span_never)
            StringResource(com.tadami.aurora.R.string.action_view_upcoming)
            upcoming_guide = StringResource(com.tadami.aurora.R.string.upcoming_guide)
            upcoming_calendar_next = StringResource(com.tadami.aurora.R.string.upcoming_calendar_next)
            upcoming_calendar_prev = StringResource(com.tadami.aurora.R.string.upcoming_calendar_prev)
            StringResource(com.tadami.aurora.R.string.recent_manga_time)
            pref_clear_history = StringResource(com.tadami.aurora.R.string.pref_clear_history)
            clear_history_confirmation = StringResource(com.tadami.aurora.R.string.clear_history_confirmation)
            source_empty_screen = StringResource(com.tadami.aurora.R.string.source_empty_screen)
            source_filter_empty_screen = StringResource(com.tadami.aurora.R.string.source_filter_empty_screen)
            migration_help_guide = StringResource(com.tadami.aurora.R.string.migration_help_guide)
            migration_dialog_what_to_include = StringResource(com.tadami.aurora.R.string.migration_dialog_what_to_include)
            migration_selection_prompt = StringResource(com.tadami.aurora.R.string.migration_selection_prompt)
            migration_selected_sources = StringResource(com.tadami.aurora.R.string.migration_selected_sources)
            migration_available_sources = StringResource(com.tadami.aurora.R.string.migration_available_sources)
            migration_extra_search_query = StringResource(com.tadami.aurora.R.string.migration_extra_search_query)
            migration_extra = StringResource(com.tadami.aurora.R.string.migration_extra)
            migration_hide_not_found = StringResource(com.tadami.aurora.R.string.migration_hide_not_found)
            migration_only_new_chapters = StringResource(com.tadami.aurora.R.string.migration_only_new_chapters)
            migration_skip_next_time = StringResource(com.tadami.aurora.R.string.migration_skip_next_time)
            migration_extra_search_param = StringResource(com.tadami.aurora.R.string.migration_extra_search_param)
            migration_strategy = StringResource(com.tadami.aurora.R.string.migration_strategy)
            migration_strategy_first_source = StringResource(com.tadami.aurora.R.string.migration_strategy_first_source)
            migration_strategy_most_chapters = StringResource(com.tadami.aurora.R.string.migration_strategy_most_chapters)
            migration_deep_search_mode = StringResource(com.tadami.aurora.R.string.migration_deep_search_mode)
            migration_advanced_options_warning = StringResource(com.tadami.aurora.R.string.migration_advanced_options_warning)
            StringResource(com.tadami.aurora.R.string.migration_latest_chapter)
            migration_unknown_latest_chapter = StringResource(com.tadami.aurora.R.string.migration_unknown_latest_chapter)
            migration_no_match_found = StringResource(com.tadami.aurora.R.string.migration_no_match_found)
            StringResource(com.tadami.aurora.R.string.migration_checking_source)
            migration_search_manually = StringResource(com.tadami.aurora.R.string.migration_search_manually)
            migration_skip_entry = StringResource(com.tadami.aurora.R.string.migration_skip_entry)
            migration_migrate_now = StringResource(com.tadami.aurora.R.string.migration_migrate_now)
            migration_copy_now = StringResource(com.tadami.aurora.R.string.migration_copy_now)
            migration_confirm_migrate_title = StringResource(com.tadami.aurora.R.string.migration_confirm_migrate_title)
            migration_confirm_copy_title = StringResource(com.tadami.aurora.R.string.migration_confirm_copy_title)
            StringResource(com.tadami.aurora.R.string.migration_confirm_body)
            migration_exit_title = StringResource(com.tadami.aurora.R.string.migration_exit_title)
            migration_exit_body = StringResource(com.tadami.aurora.R.string.migration_exit_body)
            migration_exit_body_migrating = StringResource(com.tadami.aurora.R.string.migration_exit_body_migrating)
            migration_progress_title = StringResource(com.tadami.aurora.R.string.migration_progress_title)
            StringResource(com.tadami.aurora.R.string.migration_progress_body)
            migrate = StringResource(com.tadami.aurora.R.string.migrate)
            copy = StringResource(com.tadami.aurora.R.string.copy)
            empty_screen = StringResource(com.tadami.aurora.R.string.empty_screen)
            not_installed = StringResource(com.tadami.aurora.R.string.not_installed)
            crash_screen_title = StringResource(com.tadami.aurora.R.string.crash_screen_title)
            StringResource(com.tadami.aurora.R.string.crash_screen_description)
            crash_screen_restart_application = StringResource(com.tadami.aurora.R.string.crash_screen_restart_application)
            label_overview_section = StringResource(com.tadami.aurora.R.string.label_overview_section)
            StringResource(com.tadami.aurora.R.string.label_completed_titles)
            label_read_duration = StringResource(com.tadami.aurora.R.string.label_read_duration)
            StringResource(com.tadami.aurora.R.string.label_titles_section)
            StringResource(com.tadami.aurora.R.string.label_titles_in_global_update)
            StringResource(com.tadami.aurora.R.string.label_total_chapters)
            label_read_chapters = StringResource(com.tadami.aurora.R.string.label_read_chapters)
            StringResource(com.tadami.aurora.R.string.label_tracker_section)
            StringResource(com.tadami.aurora.R.string.label_tracked_titles)
            StringResource(com.tadami.aurora.R.string.label_mean_score)
            StringResource(com.tadami.aurora.R.string.label_used)
            // Unstored constructions come both before and after this one; the assignment alone
            // decides what not_applicable holds.
            not_applicable = StringResource(com.tadami.aurora.R.string.not_applicable)
            StringResource(com.tadami.aurora.R.string.seconds_short)
            notification_cover_update_failed = StringResource(com.tadami.aurora.R.string.notification_cover_update_failed)
            notification_first_add_to_library = StringResource(com.tadami.aurora.R.string.notification_first_add_to_library)
            file_picker_error = StringResource(com.tadami.aurora.R.string.file_picker_error)
            file_picker_uri_permission_unsupported = StringResource(com.tadami.aurora.R.string.file_picker_uri_permission_unsupported)
            file_null_uri_error = StringResource(com.tadami.aurora.R.string.file_null_uri_error)
            update_check_confirm = StringResource(com.tadami.aurora.R.string.update_check_confirm)
            update_check_open = StringResource(com.tadami.aurora.R.string.update_check_open)
            update_check_ignore_version = StringResource(com.tadami.aurora.R.string.update_check_ignore_version)
            update_check_changelog_unavailable = StringResource(com.tadami.aurora.R.string.update_check_changelog_unavailable)
            update_check_eol = StringResource(com.tadami.aurora.R.string.update_check_eol)
            update_check_no_new_updates = StringResource(com.tadami.aurora.R.string.update_check_no_new_updates)
            update_check_notification_update_available = StringResource(com.tadami.aurora.R.string.update_check_notification_update_available)
            information_no_manga_category = StringResource(com.tadami.aurora.R.string.information_no_manga_category)
            getting_started_guide = StringResource(com.tadami.aurora.R.string.getting_started_guide)
            information_empty_category_dialog = StringResource(com.tadami.aurora.R.string.information_empty_category_dialog)
            information_cloudflare_help = StringResource(com.tadami.aurora.R.string.information_cloudflare_help)
            information_cloudflare_interactive_challenge = StringResource(com.tadami.aurora.R.string.information_cloudflare_interactive_challenge)
            information_required_plain = StringResource(com.tadami.aurora.R.string.information_required_plain)
            download_notifier_cache_renewal = StringResource(com.tadami.aurora.R.string.download_notifier_cache_renewal)
            spen_previous_page = StringResource(com.tadami.aurora.R.string.spen_previous_page)
            spen_next_page = StringResource(com.tadami.aurora.R.string.spen_next_page)
            appwidget_unavailable_locked = StringResource(com.tadami.aurora.R.string.appwidget_unavailable_locked)
            StringResource(com.tadami.aurora.R.string.remove_manga)
            reader_translation_running = StringResource(com.tadami.aurora.R.string.reader_translation_running)
            reader_translation_running_subtitle = StringResource(com.tadami.aurora.R.string.reader_translation_running_subtitle)
            reader_translation_visible = StringResource(com.tadami.aurora.R.string.reader_translation_visible)
            reader_translation_visible_subtitle = StringResource(com.tadami.aurora.R.string.reader_translation_visible_subtitle)
            reader_translation_cache_ready = StringResource(com.tadami.aurora.R.string.reader_translation_cache_ready)
            reader_translation_cache_ready_subtitle = StringResource(com.tadami.aurora.R.string.reader_translation_cache_ready_subtitle)
            reader_translation_ready = StringResource(com.tadami.aurora.R.string.reader_translation_ready)
            reader_translation_ready_subtitle = StringResource(com.tadami.aurora.R.string.reader_translation_ready_subtitle)
            reader_action_stop_translation = StringResource(com.tadami.aurora.R.string.reader_action_stop_translation)
            reader_action_show_original = StringResource(com.tadami.aurora.R.string.reader_action_show_original)
            reader_action_show_translation = StringResource(com.tadami.aurora.R.string.reader_action_show_translation)
            reader_action_start_translation = StringResource(com.tadami.aurora.R.string.reader_action_start_translation)
            achievement_comparison_title = StringResource(com.tadami.aurora.R.string.achievement_comparison_title)
            achievement_stat_chapters_read = StringResource(com.tadami.aurora.R.string.achievement_stat_chapters_read)
            achievement_stat_episodes_watched = StringResource(com.tadami.aurora.R.string.achievement_stat_episodes_watched)
            achievement_stat_app_time = StringResource(com.tadami.aurora.R.string.achievement_stat_app_time)
            achievement_stat_unlocked = StringResource(com.tadami.aurora.R.string.achievement_stat_unlocked)
            achievement_year_activity_title = StringResource(com.tadami.aurora.R.string.achievement_year_activity_title)
            achievement_period_jan_jun = StringResource(com.tadami.aurora.R.string.achievement_period_jan_jun)
            achievement_period_jul_dec = StringResource(com.tadami.aurora.R.string.achievement_period_jul_dec)
            StringResource(com.tadami.aurora.R.string.achievement_stat_total)
            StringResource(com.tadami.aurora.R.string.achievement_stat_chapters)
            StringResource(com.tadami.aurora.R.string.achievement_stat_episodes)
            StringResource(com.tadami.aurora.R.string.achievement_stat_time)
            StringResource(com.tadami.aurora.R.string.achievement_stat_achievements)
            achievement_no_activity = StringResource(com.tadami.aurora.R.string.achievement_no_activity)
            achievement_hours = StringResource(com.tadami.aurora.R.string.achievement_hours)
            achievement_hours_minutes_alt = StringResource(com.tadami.aurora.R.string.achievement_hours_minutes_alt)
            achievement_minutes_alt = StringResource(com.tadami.aurora.R.string.achievement_minutes_alt)
            status_cancelled = StringResource(com.tadami.aurora.R.string.status_cancelled)
            ai_translator_tab_basics = StringResource(com.tadami.aurora.R.string.ai_translator_tab_basics)
            ai_translator_tab_prompt = StringResource(com.tadami.aurora.R.string.ai_translator_tab_prompt)
            ai_translator_tab_more = StringResource(com.tadami.aurora.R.string.ai_translator_tab_more)
            novel_batch_title = StringResource(com.tadami.aurora.R.string.novel_batch_title)
            StringResource(com.tadami.aurora.R.string.novel_batch_current_chapter)
            novel_batch_select_desc = StringResource(com.tadami.aurora.R.string.novel_batch_select_desc)
            novel_batch_mode = StringResource(com.tadami.aurora.R.string.novel_batch_mode)
            novel_batch_first_n_chapters = StringResource(com.tadami.aurora.R.string.novel_batch_first_n_chapters)
            novel_batch_from_chapter = StringResource(com.tadami.aurora.R.string.novel_batch_from_chapter)
            novel_batch_to_chapter = StringResource(com.tadami.aurora.R.string.novel_batch_to_chapter)
            novel_batch_force_retranslate = StringResource(com.tadami.aurora.R.string.novel_batch_force_retranslate)
            novel_batch_force_retranslate_desc = StringResource(com.tadami.aurora.R.string.novel_batch_force_retranslate_desc)
            StringResource(com.tadami.aurora.R.string.novel_batch_queue_count)
            novel_batch_skip_translated = StringResource(com.tadami.aurora.R.string.novel_batch_skip_translated)
            novel_batch_start = StringResource(com.tadami.aurora.R.string.novel_batch_start)
            novel_batch_selected = StringResource(com.tadami.aurora.R.string.novel_batch_selected)
            novel_batch_first_n = StringResource(com.tadami.aurora.R.string.novel_batch_first_n)
            novel_batch_range = StringResource(com.tadami.aurora.R.string.novel_batch_range)
            action_train_parser = StringResource(com.tadami.aurora.R.string.action_train_parser)
            omnibuilder_title = StringResource(com.tadami.aurora.R.string.omnibuilder_title)
            omnibuilder_loading = StringResource(com.tadami.aurora.R.string.omnibuilder_loading)
            omnibuilder_step_1_title = StringResource(com.tadami.aurora.R.string.omnibuilder_step_1_title)
            omnibuilder_step_2_title = StringResource(com.tadami.aurora.R.string.omnibuilder_step_2_title)
            omnibuilder_step_3_title = StringResource(com.tadami.aurora.R.string.omnibuilder_step_3_title)
            omnibuilder_step_3_desc = StringResource(com.tadami.aurora.R.string.omnibuilder_step_3_desc)
            omnibuilder_step_4_title = StringResource(com.tadami.aurora.R.string.omnibuilder_step_4_title)
            omnibuilder_step_4_desc = StringResource(com.tadami.aurora.R.string.omnibuilder_step_4_desc)
            omnibuilder_step_pagination_type = StringResource(com.tadami.aurora.R.string.omnibuilder_step_pagination_type)
            omnibuilder_pagination_dropdown = StringResource(com.tadami.aurora.R.string.omnibuilder_pagination_dropdown)
            omnibuilder_pagination_next = StringResource(com.tadami.aurora.R.string.omnibuilder_pagination_next)
            omnibuilder_review_title = StringResource(com.tadami.aurora.R.string.omnibuilder_review_title)
            omnibuilder_action_save = StringResource(com.tadami.aurora.R.string.omnibuilder_action_save)
            omnibuilder_action_skip = StringResource(com.tadami.aurora.R.string.omnibuilder_action_skip)
            omnibuilder_action_back = StringResource(com.tadami.aurora.R.string.omnibuilder_action_back)
            omnibuilder_mode_select = StringResource(com.tadami.aurora.R.string.omnibuilder_mode_select)
            omnibuilder_mode_interact = StringResource(com.tadami.aurora.R.string.omnibuilder_mode_interact)
            action_edit_info = StringResource(com.tadami.aurora.R.string.action_edit_info)
            action_edit_metadata = StringResource(com.tadami.aurora.R.string.action_edit_metadata)
            action_reset_metadata = StringResource(com.tadami.aurora.R.string.action_reset_metadata)
            action_reset_metadata_confirmation = StringResource(com.tadami.aurora.R.string.action_reset_metadata_confirmation)
            genre_input_placeholder = StringResource(com.tadami.aurora.R.string.genre_input_placeholder)
            label_custom_title = StringResource(com.tadami.aurora.R.string.label_custom_title)
            label_custom_author = StringResource(com.tadami.aurora.R.string.label_custom_author)
            label_custom_artist = StringResource(com.tadami.aurora.R.string.label_custom_artist)
            label_custom_description = StringResource(com.tadami.aurora.R.string.label_custom_description)
            label_custom_status = StringResource(com.tadami.aurora.R.string.label_custom_status)
            label_custom_genres = StringResource(com.tadami.aurora.R.string.label_custom_genres)
            // Through status_unknown, these assignments fill the status_* declarations above. Each
            // one wraps its own R.string key, so the values stay distinct from those of the
            // shorter status names.
            status_default = StringResource(com.tadami.aurora.R.string.status_default)
            status_ongoing = StringResource(com.tadami.aurora.R.string.status_ongoing)
            status_completed = StringResource(com.tadami.aurora.R.string.status_completed)
            status_licensed = StringResource(com.tadami.aurora.R.string.status_licensed)
            status_publishing_finished = StringResource(com.tadami.aurora.R.string.status_publishing_finished)
            status_on_hiatus = StringResource(com.tadami.aurora.R.string.status_on_hiatus)
            status_unknown = StringResource(com.tadami.aurora.R.string.status_unknown)
            suggestions_similar_titles = StringResource(com.tadami.aurora.R.string.suggestions_similar_titles)
            suggestions_group_top_picks = StringResource(com.tadami.aurora.R.string.suggestions_group_top_picks)
            suggestions_group_recommendation_databases = StringResource(com.tadami.aurora.R.string.suggestions_group_recommendation_databases)
            suggestions_group_from_this_source = StringResource(com.tadami.aurora.R.string.suggestions_group_from_this_source)
            suggestions_group_more_discoveries = StringResource(com.tadami.aurora.R.string.suggestions_group_more_discoveries)
            pref_entry_suggestions = StringResource(com.tadami.aurora.R.string.pref_entry_suggestions)
            pref_entry_suggestions_summary = StringResource(com.tadami.aurora.R.string.pref_entry_suggestions_summary)
            pref_entry_suggestions_inline = StringResource(com.tadami.aurora.R.string.pref_entry_suggestions_inline)
            pref_entry_suggestions_inline_summary = StringResource(com.tadami.aurora.R.string.pref_entry_suggestions_inline_summary)
            pref_entry_suggestions_overflow = StringResource(com.tadami.aurora.R.string.pref_entry_suggestions_overflow)
            pref_entry_suggestions_overflow_summary = StringResource(com.tadami.aurora.R.string.pref_entry_suggestions_overflow_summary)
            suggestions_empty_state = StringResource(com.tadami.aurora.R.string.suggestions_empty_state)
            suggestions_disabled_state = StringResource(com.tadami.aurora.R.string.suggestions_disabled_state)
            action_show_more = StringResource(com.tadami.aurora.R.string.action_show_more)
            pref_category_epub_import = StringResource(com.tadami.aurora.R.string.pref_category_epub_import)
            pref_epub_import_add_to_library = StringResource(com.tadami.aurora.R.string.pref_epub_import_add_to_library)
            pref_epub_import_add_to_library_summary = StringResource(com.tadami.aurora.R.string.pref_epub_import_add_to_library_summary)
            action_group = StringResource(com.tadami.aurora.R.string.action_group)
            action_group_ungrouped = StringResource(com.tadami.aurora.R.string.action_group_ungrouped)
            action_group_by_source = StringResource(com.tadami.aurora.R.string.action_group_by_source)
            action_group_by_status = StringResource(com.tadami.aurora.R.string.action_group_by_status)
            action_group_by_track_status = StringResource(com.tadami.aurora.R.string.action_group_by_track_status)
            pref_group_library_update_type = StringResource(com.tadami.aurora.R.string.pref_group_library_update_type)
            pref_group_library_update_type_summary = StringResource(com.tadami.aurora.R.string.pref_group_library_update_type_summary)
            pref_group_library_update_type_global = StringResource(com.tadami.aurora.R.string.pref_group_library_update_type_global)
            pref_group_library_update_type_all_but_ungrouped = StringResource(com.tadami.aurora.R.string.pref_group_library_update_type_all_but_ungrouped)
            pref_group_library_update_type_all = StringResource(com.tadami.aurora.R.string.pref_group_library_update_type_all)
            support_project = StringResource(com.tadami.aurora.R.string.support_project)
            support_project_summary = StringResource(com.tadami.aurora.R.string.support_project_summary)
            support_info = StringResource(com.tadami.aurora.R.string.support_info)
            support_legal_disclaimer = StringResource(com.tadami.aurora.R.string.support_legal_disclaimer)
            open_link = StringResource(com.tadami.aurora.R.string.open_link)
            copy_address = StringResource(com.tadami.aurora.R.string.copy_address)
            donation_option_cloudtips_title = StringResource(com.tadami.aurora.R.string.donation_option_cloudtips_title)
            donation_option_cloudtips_desc = StringResource(com.tadami.aurora.R.string.donation_option_cloudtips_desc)
            donation_option_boosty_title = StringResource(com.tadami.aurora.R.string.donation_option_boosty_title)
            donation_option_boosty_desc = StringResource(com.tadami.aurora.R.string.donation_option_boosty_desc)
            donation_option_crypto_usdt_tron_title = StringResource(com.tadami.aurora.R.string.donation_option_crypto_usdt_tron_title)
            donation_option_crypto_usdt_tron_desc = StringResource(com.tadami.aurora.R.string.donation_option_crypto_usdt_tron_desc)
            donation_option_crypto_usdt_ton_title = StringResource(com.tadami.aurora.R.string.donation_option_crypto_usdt_ton_title)
            donation_option_crypto_usdt_ton_desc = StringResource(com.tadami.aurora.R.string.donation_option_crypto_usdt_ton_desc)
            unlockable_theme_achievement_gold = StringResource(com.tadami.aurora.R.string.unlockable_theme_achievement_gold)
            unlockable_theme_achievement_sapphire = StringResource(com.tadami.aurora.R.string.unlockable_theme_achievement_sapphire)
            unlockable_theme_master = StringResource(com.tadami.aurora.R.string.unlockable_theme_master)
            unlockable_theme_ONYX_GOLD = StringResource(com.tadami.aurora.R.string.unlockable_theme_ONYX_GOLD)
            unlockable_theme_SAKURA_NOIR = StringResource(com.tadami.aurora.R.string.unlockable_theme_SAKURA_NOIR)
            unlockable_theme_NEBULA_TIDE = StringResource(com.tadami.aurora.R.string.unlockable_theme_NEBULA_TIDE)
            unlockable_theme_EVENT_HORIZON = StringResource(com.tadami.aurora.R.string.unlockable_theme_EVENT_HORIZON)
            unlockable_badge_achievement_master = StringResource(com.tadami.aurora.R.string.unlockable_badge_achievement_master)
            unlockable_badge_week_warrior = StringResource(com.tadami.aurora.R.string.unlockable_badge_week_warrior)
            unlockable_display_grid_large = StringResource(com.tadami.aurora.R.string.unlockable_display_grid_large)
            unlockable_display_list_compact = StringResource(com.tadami.aurora.R.string.unlockable_display_list_compact)
            unlockable_display_grid_extra_large = StringResource(com.tadami.aurora.R.string.unlockable_display_grid_extra_large)
            unlockable_aura_harem = StringResource(com.tadami.aurora.R.string.unlockable_aura_harem)
            unlockable_aura_harem_desc = StringResource(com.tadami.aurora.R.string.unlockable_aura_harem_desc)
            unlockable_aura_level_up = StringResource(com.tadami.aurora.R.string.unlockable_aura_level_up)
            unlockable_aura_level_up_desc = StringResource(com.tadami.aurora.R.string.unlockable_aura_level_up_desc)
            unlockable_aura_matrix = StringResource(com.tadami.aurora.R.string.unlockable_aura_matrix)
            unlockable_aura_matrix_desc = StringResource(com.tadami.aurora.R.string.unlockable_aura_matrix_desc)
            unlockable_profile_nickname_effect_aurora_crown = StringResource(com.tadami.aurora.R.string.unlockable_profile_nickname_effect_aurora_crown)
            unlockable_profile_nickname_effect_glitch_rune = StringResource(com.tadami.aurora.R.string.unlockable_profile_nickname_effect_glitch_rune)
            unlockable_profile_nickname_effect_cipher = StringResource(com.tadami.aurora.R.string.unlockable_profile_nickname_effect_cipher)
            unlockable_avatar_frame_neon = StringResource(com.tadami.aurora.R.string.unlockable_avatar_frame_neon)
            unlockable_avatar_frame_hologram = StringResource(com.tadami.aurora.R.string.unlockable_avatar_frame_hologram)
            unlockable_avatar_frame_prismatic = StringResource(com.tadami.aurora.R.string.unlockable_avatar_frame_prismatic)
            unlockable_home_badge_orbit = StringResource(com.tadami.aurora.R.string.unlockable_home_badge_orbit)
            unlockable_home_badge_crown = StringResource(com.tadami.aurora.R.string.unlockable_home_badge_crown)
            unlockable_home_badge_shuriken = StringResource(com.tadami.aurora.R.string.unlockable_home_badge_shuriken)
            unlockable_special_background_petal_storm = StringResource(com.tadami.aurora.R.string.unlockable_special_background_petal_storm)
            unlockable_special_background_neon_orbit = StringResource(com.tadami.aurora.R.string.unlockable_special_background_neon_orbit)
            unlockable_special_background_event_horizon_library = StringResource(com.tadami.aurora.R.string.unlockable_special_background_event_horizon_library)
            unlockable_special_background_void_weeping_red = StringResource(com.tadami.aurora.R.string.unlockable_special_background_void_weeping_red)
            unlockable_aura_trinity_orbit = StringResource(com.tadami.aurora.R.string.unlockable_aura_trinity_orbit)
            unlockable_aura_trinity_orbit_desc = StringResource(com.tadami.aurora.R.string.unlockable_aura_trinity_orbit_desc)
            unlockable_aura_deep_focus = StringResource(com.tadami.aurora.R.string.unlockable_aura_deep_focus)
            unlockable_aura_deep_focus_desc = StringResource(com.tadami.aurora.R.string.unlockable_aura_deep_focus_desc)
            unlockable_aura_shadow_monarch = StringResource(com.tadami.aurora.R.string.unlockable_aura_shadow_monarch)
            unlockable_aura_shadow_monarch_desc = StringResource(com.tadami.aurora.R.string.unlockable_aura_shadow_monarch_desc)
            unlockable_aura_ascendant_gold = StringResource(com.tadami.aurora.R.string.unlockable_aura_ascendant_gold)
            unlockable_aura_ascendant_gold_desc = StringResource(com.tadami.aurora.R.string.unlockable_aura_ascendant_gold_desc)
            unlockable_theme_void_red = StringResource(com.tadami.aurora.R.string.unlockable_theme_void_red)
            unlockable_aura_void_broadcast_red = StringResource(com.tadami.aurora.R.string.unlockable_aura_void_broadcast_red)
            unlockable_profile_nickname_effect_glitch_rune_red = StringResource(com.tadami.aurora.R.string.unlockable_profile_nickname_effect_glitch_rune_red)
            unlockable_avatar_frame_glitch_red = StringResource(com.tadami.aurora.R.string.unlockable_avatar_frame_glitch_red)
            download_engine_done = StringResource(com.tadami.aurora.R.string.download_engine_done)
            treasury_tab_customization = StringResource(com.tadami.aurora.R.string.treasury_tab_customization)
            treasury_tab_customization_subtitle = StringResource(com.tadami.aurora.R.string.treasury_tab_customization_subtitle)
            unlockable_special_tab_glow = StringResource(com.tadami.aurora.R.string.unlockable_special_tab_glow)
            reward_special_tab_glow_title = StringResource(com.tadami.aurora.R.string.reward_special_tab_glow_title)
            // This is the final statement of the init block. When it returns, every bare
            // declaration in this object has its value, and the strings object is fully built.
            reward_special_tab_glow_desc = StringResource(com.tadami.aurora.R.string.reward_special_tab_glow_desc)
        }
    }
}
