package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The questions-and-answers tab's data, kept in the Store (Store.qa): questions with their
 * answers, comments, likes and bookmarks; uploaded question pictures; chat conversation ids. Guarded by the Store's lock (the server runs one call at a time).
 */
public final class QaStore {
    public static final class Question {
        public long problemId, userId, cropCategoryId;
        public String content = "", gpsPosition = "";
        public long createDate; // seconds
        public final List<Long> imageIds = new ArrayList<>(); // big ids, in order
        public final List<Answer> answers = new ArrayList<>();
        public final List<Bookmark> bookmarks = new ArrayList<>();
    }

    public static final class Answer {
        public long answerId, userId, createDate; // milliseconds
        public String content = "";
        public final List<Comment> comments = new ArrayList<>();
        public final List<long[]> likes = new ArrayList<>(); // {answerLikeId, userId}
    }

    public static final class Comment {
        public long commentId, userId, toUserId, createDate; // milliseconds
        public String content = "";
    }

    public static final class Bookmark {
        public long bookmarkId, userId;
        public int markType;
    }

    /** An uploaded question picture: the big one and its small copy share the bytes. */
    public static final class Picture {
        public long bigId, smallId;
        public String path;
    }

    public final Map<Long, Question> questions = new LinkedHashMap<>();
    public final Map<Long, Picture> pictures = new LinkedHashMap<>();
    /** conversation (message) ids by "userId:expertUserId" */
    public final Map<String, Long> conversations = new LinkedHashMap<>();

    public Question question(long id) throws RpcError {
        Question q = questions.get(id);
        if (q == null) throw new RpcError(NO_SUCH_PROBLEM, "No problem " + id);
        return q;
    }

    public static final String NO_SUCH_PROBLEM = "me.torravel.portlet.tian.NoSuchProblemException";
    public static final String NO_SUCH_ANSWER = "me.torravel.portlet.tian.NoSuchAnswerException";
}
