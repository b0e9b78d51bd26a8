/*
 * Checks how the fitness models move through JSON and Parcel: response parsers built on the shared
 * Gson from Ua.gson, date adapters, code-based reading of gender and privacy, interface fields
 * read as default classes, embedded user stats, parcel round trips and recorder priorities. answer
 * turns a JSON string into a UTF-8 stream for the parsers, and reparcel writes a model, rewinds
 * and reads it back with its creator. Most tests build one value, pass it through one conversion
 * and compare its fields.
 */
package com.ua.zenvenix;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.portfolio.platform.helper.GsonConvertDateTime;
import com.portfolio.platform.helper.GsonConverterShortDateTime;
import com.solrerio.ActivityItem;
import com.solrerio.ActivityTarget;
import com.solrerio.AggregatePeriod;
import com.solrerio.AttachmentList;
import com.solrerio.AttachmentWrapper;
import com.solrerio.BluetoothSensorDataSource;
import com.solrerio.DataRequest;
import com.solrerio.DefaultAggregatePeriod;
import com.solrerio.DefaultDataRequest;
import com.solrerio.DefaultDerivedDataSourceConfiguration;
import com.solrerio.DefaultHeartRateTimesAggregates;
import com.solrerio.DefaultLocationSensorDataSource;
import com.solrerio.DefaultParcelableItem;
import com.solrerio.DefaultResourceModel;
import com.solrerio.DefaultSleepMetric;
import com.solrerio.DefaultStats;
import com.solrerio.DefaultWorkoutAggregates;
import com.solrerio.DerivedDataSourceConfiguration;
import com.solrerio.EmbeddedResource;
import com.solrerio.GroupLeaderboardStory;
import com.solrerio.HeartRateTimesAggregates;
import com.solrerio.LeaderboardEntry;
import com.solrerio.LocationSensorDataSource;
import com.solrerio.NamedItem;
import com.solrerio.ParcelableItem;
import com.solrerio.ParcelableItem3;
import com.solrerio.PriorityModel;
import com.solrerio.PrivacyLevels;
import com.solrerio.ProfileParser;
import com.solrerio.ProfilePhoto;
import com.solrerio.RecorderPrioritiesResponse;
import com.solrerio.Response;
import com.solrerio.Result;
import com.solrerio.StatEntry;
import com.solrerio.Stats;
import com.solrerio.StreamResponseParser;
import com.solrerio.UserItem;
import com.solrerio.UserStats;
import com.solrerio.WorkoutAggregates;
import com.ua.zenvenix.activitystory.ActivityStoryTarget;
import com.ua.zenvenix.privacy.Privacy;
import com.ua.zenvenix.sleep.SleepMetric;
import com.ua.zenvenix.user.Gender;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FitnessModelsTest {
    /**
     * The gender, privacy, interface and stats tests rely on the adapters in this shared instance;
     * a plain Gson would not read those fields the same way.
     */
    private final Gson gson = Ua.gson();

    /**
     * Encodes as UTF-8 so the parsers read exactly the characters given.
     */
    private static InputStream answer(String json) {
        return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Rewinds before reading and recycles the parcel once the creator returns, so a model read
     * here must not keep a reference to the parcel.
     */
    private static <T> T reparcel(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    // M3
    @Test
    public void profileAnswersAreReadIntoNamedItems() throws Exception {
        // Profiles inside the embedded profiles list become items in order; a single plain object
        // goes through StreamResponseParser to one NamedItem.
        Response<NamedItem> profiles = new ProfileParser(gson).parse(answer("{\"_embedded\":{\"profiles\":[{\"name\":\"Ada\"},{\"name\":\"Grace\"}]}}"));
        assertEquals(2, profiles.items.size());
        assertEquals("Grace", profiles.items.get(1).getName());
        assertEquals("Ada", new StreamResponseParser(gson).parse(answer("{\"name\":\"Ada\"}")).getName());
        try {
            // A cut-off answer must surface as UaException, not as a Gson error or a partial
            // result.
            new ProfileParser(gson).parse(answer("{\"_embedded\":{\"profiles\":"));
            fail("read a cut answer");
        } catch (UaException expected) {
        }
    }

    // M4
    @Test
    public void dateTimesAreWrittenAndReadInIsoForm() {
        Gson dates = new GsonBuilder().registerTypeAdapter(DateTime.class, new GsonConvertDateTime()).create();
        // Built at a +7 hour offset; the written string keeps that offset and the milliseconds,
        // and reading it back gives the same instant.
        DateTime instant = new DateTime(2018, 3, 1, 8, 30, DateTimeZone.forOffsetHours(7));
        assertEquals("\"2018-03-01T08:30:00.000+07:00\"", dates.toJson(instant));
        assertTrue(instant.isEqual(dates.fromJson("\"2018-03-01T08:30:00.000+07:00\"", DateTime.class)));
        // An empty string reads as null instead of failing.
        assertNull(dates.fromJson("\"\"", DateTime.class));
        Gson days = new GsonBuilder().registerTypeAdapter(DateTime.class, new GsonConverterShortDateTime()).create();
        // The short form carries only the day and reads as midnight in the default zone, matching
        // a DateTime built without a zone.
        assertEquals(new DateTime(2018, 3, 1, 0, 0), days.fromJson("\"2018-03-01\"", DateTime.class));
    }

    /**
     * Holds only the two fields under test, so Gson applies the Gender and Privacy handling by
     * field type.
     */
    static class Account {
        Gender gender;
        Privacy privacy;
    }

    // M5
    @Test
    public void genderAndPrivacyAreReadAndWrittenAsTheirCodes() {
        // Codes match in either case, and an unknown word such as "male" reads as null rather than
        // throwing.
        assertEquals(Gender.MALE, gson.fromJson("{\"gender\":\"M\"}", Account.class).gender);
        assertEquals(Gender.MALE, gson.fromJson("{\"gender\":\"m\"}", Account.class).gender);
        assertEquals(Gender.FEMALE, gson.fromJson("{\"gender\":\"f\"}", Account.class).gender);
        assertNull(gson.fromJson("{\"gender\":\"male\"}", Account.class).gender);
        Account account = gson.fromJson("{\"privacy\":1}", Account.class);
        // A privacy id reads as the very instance PrivacyLevels.fromId returns for it; writing
        // turns gender back into "M" and privacy back into its id.
        assertSame(PrivacyLevels.fromId(1), account.privacy);
        account.gender = Gender.MALE;
        assertEquals("{\"gender\":\"M\",\"privacy\":1}", gson.toJson(account));
        // An object where an id is expected reads as null.
        assertNull(gson.fromJson("{\"privacy\":{}}", Account.class).privacy);
    }

    /**
     * Each field is declared by its interface type, so Gson has to pick the concrete class when
     * reading.
     */
    static class Resources {
        AggregatePeriod aggregatePeriod;
        HeartRateTimesAggregates heartRate;
        Stats stats;
        LocationSensorDataSource location;
        BluetoothSensorDataSource bluetooth;
        DerivedDataSourceConfiguration derived;
        SleepMetric sleepMetric;
        ParcelableItem suggestedFriends;
        DataRequest workout;
        WorkoutAggregates workoutAggregates;
    }

    // M6
    @Test
    public void eachInterfaceReadsAsItsDefaultClassAndWritesAsItsValue() throws Exception {
        // fields and defaults are parallel arrays: the i-th field must read as the i-th class;
        // bluetooth, for example, reads as DefaultResourceModel.
        String[] fields = {"aggregatePeriod", "heartRate", "stats", "location", "bluetooth", "derived", "sleepMetric", "suggestedFriends", "workout", "workoutAggregates"};
        Class<?>[] defaults = {DefaultAggregatePeriod.class, DefaultHeartRateTimesAggregates.class, DefaultStats.class, DefaultLocationSensorDataSource.class, DefaultResourceModel.class,
                DefaultDerivedDataSourceConfiguration.class, DefaultSleepMetric.class, DefaultParcelableItem.class, DefaultDataRequest.class, DefaultWorkoutAggregates.class};
        JsonObject sent = new JsonObject();
        for (String field : fields) {
            // Every field gets a self link whose id and href are built from its own name, except
            // suggestedFriends, which gets an empty object; writing must give each field back
            // unchanged.
            sent.add(field, JsonParser.parseString(field.equals("suggestedFriends") ? "{}" : "{\"_links\":{\"self\":[{\"id\":\"" + field + "\",\"href\":\"/" + field + "/\"}]}}"));
        }
        Resources resources = gson.fromJson(sent, Resources.class);
        JsonObject written = gson.toJsonTree(resources).getAsJsonObject();
        for (int i = 0; i < fields.length; i++) {
            assertEquals(defaults[i], Resources.class.getDeclaredField(fields[i]).get(resources).getClass());
            assertEquals(sent.get(fields[i]), written.get(fields[i]));
        }
    }

    // M7
    @Test
    public void userStatsAreReadWithTheirListsAndSelfReference() {
        // Two stats and one summary stat are embedded, and the self link supplies the id and href.
        UserStats stats = gson.fromJson("{\"_links\":{\"self\":[{\"id\":\"7\",\"href\":\"/v7.0/user_stats/7/\"}]},"
                + "\"_embedded\":{\"stats\":[{},{}],\"summary_stats\":[{}]}}", UserStats.class);
        assertEquals(2, ((EmbeddedResource) stats).embedded.get("stats").size());
        assertEquals(1, ((EmbeddedResource) stats).embedded.get("summary_stats").size());
        Result self = stats.getResult();
        assertEquals("7", self.getId());
        // getName returns the self link's href.
        assertEquals("/v7.0/user_stats/7/", self.getName());
        // With no links at all, getResult is null rather than throwing.
        assertNull(gson.fromJson("{}", UserStats.class).getResult());
    }

    // M8 (and ParcelableItem3 of L6)
    @Test
    public void modelsReadBackWhatTheyWroteToAParcel() {
        ActivityItem item = new ActivityItem();
        item.localId = "local";
        item.timestamp = 5L;
        item.remoteId = "remote";
        // The parcel keeps local id, timestamp and remote id; a null timestamp must also come back
        // null.
        ActivityItem itemBack = reparcel(item, ActivityItem.CREATOR);
        assertEquals(Arrays.asList("local", 5L, "remote"), Arrays.asList(itemBack.localId, itemBack.timestamp, itemBack.remoteId));
        item.timestamp = null;
        assertNull(reparcel(item, ActivityItem.CREATOR).timestamp);

        ActivityTarget target = new ActivityTarget();
        target.id = "group-1";
        target.type = ActivityStoryTarget.Type.GROUP;
        // Both the id and the enum type survive the round trip.
        ActivityTarget targetBack = reparcel(target, ActivityTarget.CREATOR);
        assertEquals(Arrays.asList("group-1", ActivityStoryTarget.Type.GROUP), Arrays.<Object>asList(targetBack.id, targetBack.type));

        AttachmentList attachments = new AttachmentList();
        attachments.count = 1;
        // A mutable list holding one wrapper, with a count of 1 that must come back as a boxed 1.
        attachments.items = new ArrayList<>(Collections.singletonList(new AttachmentWrapper()));
        AttachmentList attachmentsBack = reparcel(attachments, AttachmentList.CREATOR);
        assertEquals(Integer.valueOf(1), attachmentsBack.count);
        assertTrue(attachmentsBack.items.get(0) instanceof AttachmentWrapper);

        GroupLeaderboardStory story = new GroupLeaderboardStory();
        story.id = "story";
        // Dates of 1000 and 2000 ms after the epoch must survive, the leaderboard must keep its
        // one entry, and result must come back as a LeaderboardEntry.
        story.startTime = new Date(1000);
        story.endTime = new Date(2000);
        story.leaderboard.add(new LeaderboardEntry());
        story.result = new LeaderboardEntry();
        GroupLeaderboardStory storyBack = reparcel(story, GroupLeaderboardStory.CREATOR);
        assertEquals(Arrays.asList("story", new Date(1000), new Date(2000), 1), Arrays.asList(storyBack.id, storyBack.startTime, storyBack.endTime, storyBack.leaderboard.size()));
        assertTrue(storyBack.result instanceof LeaderboardEntry);

        // Setting only the photo id on the builder gives a name built from that id, as the
        // read-back checks.
        ProfilePhoto photoBack = reparcel(ProfilePhoto.builder().setPhotoId("42").build(), ProfilePhoto.CREATOR);
        assertEquals(Arrays.asList("42", "/v7.0/user_profile_photo/42/"), Arrays.asList(photoBack.id, photoBack.name));

        UserItem user = new UserItem();
        user.id = "user-1";
        assertEquals("user-1", reparcel(user, UserItem.CREATOR).id);

        // The reference keeps id, timestamp and name, and its version reads back as 0.
        ParcelableItem3 reference = reparcel(new ParcelableItem3<>("ref", 9L, "/ref/"), ParcelableItem3.CREATOR);
        assertEquals(Arrays.<Object>asList("ref", 9L, "/ref/", 0), Arrays.<Object>asList(reference.getId(), reference.getTimestamp(), reference.getName(), reference.version));

        EmbeddedResource stats = new EmbeddedResource();
        // Pending lists of 2 and 3 entries come back as the embedded "stats" and "summary_stats"
        // lists.
        stats.pendingStats = new ArrayList<>(Arrays.asList(new StatEntry(), new StatEntry()));
        stats.pendingSummaryStats = new ArrayList<>(Arrays.asList(new StatEntry(), new StatEntry(), new StatEntry()));
        EmbeddedResource statsBack = reparcel(stats, EmbeddedResource.CREATOR);
        assertEquals(Arrays.asList(2, 3), Arrays.asList(statsBack.embedded.get("stats").size(), statsBack.embedded.get("summary_stats").size()));
        // With pendingStats null, embedded stays null and the three summaries come back still
        // pending.
        stats.pendingStats = null;
        statsBack = reparcel(stats, EmbeddedResource.CREATOR);
        assertNull(statsBack.embedded);
        assertEquals(3, statsBack.pendingSummaryStats.size());
    }

    // M9
    @Test
    public void recorderPrioritiesAreReadIntoAPriorityModel() {
        // The sleep and activity keys map to their getters, keeping list order; a null response
        // gives a null model.
        RecorderPrioritiesResponse answer = gson.fromJson("{\"recorder_priorities\":{\"sleep\":[\"watch\",\"phone\"],\"activity\":[\"phone\"]}}", RecorderPrioritiesResponse.class);
        PriorityModel model = RecorderPrioritiesResponse.toPriorityModel(answer);
        assertEquals(Arrays.asList("watch", "phone"), model.getSleepPriorities());
        assertEquals(Collections.singletonList("phone"), model.getActivityPriorities());
        assertNull(RecorderPrioritiesResponse.toPriorityModel(null));
    }
}
