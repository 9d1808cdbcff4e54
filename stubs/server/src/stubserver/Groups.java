/*
 * Stand-in for the app's backend server: every endpoint group it serves (one line a group).
 */
package stubserver;

final class Groups {
    static final Endpoints[] ALL = {
            new MediaFiles(),
            new LogEndpoints(),
            new StartEndpoints(),
            new UserEndpoints(),
            new ContentEndpoints(),
            new MistakeEndpoints(),
            new CourseEndpoints(),
            new HomeEndpoints(),
            new ExerciseEndpoints(),
            new ReadingEndpoints(),
            new AccountEndpoints(),
            new DictationEndpoints(),
            new GameEndpoints(),
    };

    private Groups() {
    }
}
